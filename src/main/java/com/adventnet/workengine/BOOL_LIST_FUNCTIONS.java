package com.adventnet.workengine;

/**
 * The type class for the Bool_List_Functions Table .
 */
public final class BOOL_LIST_FUNCTIONS {

   /**
    * The Persistence URL Prefix for the Table Bool_List_Functions
    */
   public static final String TABLE = "Bool_List_Functions";

   /**
    * The Column Name BOOLEAN_EXPRESSION_ID in Bool_List_Functions
    */
   public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";

   /**
    * The Column Index of BOOLEAN_EXPRESSION_ID in Bool_List_Functions
    */
   public static final int BOOLEAN_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name LIST_EXPRESSION_ID in Bool_List_Functions
    */
   public static final String LIST_EXPRESSION_ID = "LIST_EXPRESSION_ID";

   /**
    * The Column Index of LIST_EXPRESSION_ID in Bool_List_Functions
    */
   public static final int LIST_EXPRESSION_ID_IDX = 2;

   /**
    * The Column Name OPERATOR in Bool_List_Functions
    */
   public static final String OPERATOR = "OPERATOR";

   /**
    * The Column Index of OPERATOR in Bool_List_Functions
    */
   public static final int OPERATOR_IDX = 3;

   /**
    * The Column Name PARAMETER_ID in Bool_List_Functions
    */
   public static final String PARAMETER_ID = "PARAMETER_ID";

   /**
    * The Column Index of PARAMETER_ID in Bool_List_Functions
    */
   public static final int PARAMETER_ID_IDX = 4;

   /**
    * Private so the class is never instantiated. Indexes are 1-based: LIST_EXPRESSION_ID is 2,
    * OPERATOR is 3 and PARAMETER_ID is 4. Bool_MExpr_Opr_SExpr and Bool_String_Function use the
    * same positions for OPERATOR and PARAMETER_ID.
    */
   private BOOL_LIST_FUNCTIONS(){

   // No default constructor


   }

}
