package com.adventnet.workengine;

/**
 * The type class for the Bool_String_Function Table .
 */
public final class BOOL_STRING_FUNCTION {

   /**
    * The Persistence URL Prefix for the Table Bool_String_Function
    */
   public static final String TABLE = "Bool_String_Function";

   /**
    * The Column Name BOOLEAN_EXPRESSION_ID in Bool_String_Function
    */
   public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";

   /**
    * The Column Index of BOOLEAN_EXPRESSION_ID in Bool_String_Function
    */
   public static final int BOOLEAN_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name INPUT_EXPRESSION_ID in Bool_String_Function
    */
   public static final String INPUT_EXPRESSION_ID = "INPUT_EXPRESSION_ID";

   /**
    * The Column Index of INPUT_EXPRESSION_ID in Bool_String_Function
    */
   public static final int INPUT_EXPRESSION_ID_IDX = 2;

   /**
    * The Column Name OPERATOR in Bool_String_Function
    */
   public static final String OPERATOR = "OPERATOR";

   /**
    * The Column Index of OPERATOR in Bool_String_Function
    */
   public static final int OPERATOR_IDX = 3;

   /**
    * The Column Name PARAMETER_ID in Bool_String_Function
    */
   public static final String PARAMETER_ID = "PARAMETER_ID";

   /**
    * The Column Index of PARAMETER_ID in Bool_String_Function
    */
   public static final int PARAMETER_ID_IDX = 4;

   /**
    * Private so the class is never instantiated. Indexes are 1-based: INPUT_EXPRESSION_ID is 2,
    * OPERATOR is 3 and PARAMETER_ID is 4. The operand column here is INPUT_EXPRESSION_ID, so the
    * LEFT_EXPRESSION_ID constants of other classes do not name a column in this table.
    */
   private BOOL_STRING_FUNCTION(){

   // No default constructor


   }

}
