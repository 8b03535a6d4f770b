package com.adventnet.workengine;

/**
 * The type class for the Bool_Static_Function Table .
 */
public final class BOOL_STATIC_FUNCTION {

   /**
    * The Persistence URL Prefix for the Table Bool_Static_Function
    */
   public static final String TABLE = "Bool_Static_Function";

   /**
    * The Column Name BOOLEAN_EXPRESSION_ID in Bool_Static_Function
    */
   public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";

   /**
    * The Column Index of BOOLEAN_EXPRESSION_ID in Bool_Static_Function
    */
   public static final int BOOLEAN_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name OPERATOR in Bool_Static_Function
    */
   public static final String OPERATOR = "OPERATOR";

   /**
    * The Column Index of OPERATOR in Bool_Static_Function
    */
   public static final int OPERATOR_IDX = 2;

   /**
    * The Column Name PARAMETER_ID in Bool_Static_Function
    */
   public static final String PARAMETER_ID = "PARAMETER_ID";

   /**
    * The Column Index of PARAMETER_ID in Bool_Static_Function
    */
   public static final int PARAMETER_ID_IDX = 3;

   /**
    * Private so the class is never instantiated. With no input expression column, OPERATOR and
    * PARAMETER_ID are 2 and 3. That is one lower than in Bool_String_Function and
    * Bool_List_Functions.
    */
   private BOOL_STATIC_FUNCTION(){

   // No default constructor


   }

}
