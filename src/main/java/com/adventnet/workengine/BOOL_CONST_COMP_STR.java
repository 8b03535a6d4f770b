package com.adventnet.workengine;

/**
 * The type class for the Bool_Const_Comp_Str Table .
 */
public final class BOOL_CONST_COMP_STR {

   /**
    * The Persistence URL Prefix for the Table Bool_Const_Comp_Str
    */
   public static final String TABLE = "Bool_Const_Comp_Str";

   /**
    * The Column Name BOOLEAN_EXPRESSION_ID in Bool_Const_Comp_Str
    */
   public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";

   /**
    * The Column Index of BOOLEAN_EXPRESSION_ID in Bool_Const_Comp_Str
    */
   public static final int BOOLEAN_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name CONSTANT in Bool_Const_Comp_Str
    */
   public static final String CONSTANT = "CONSTANT";

   /**
    * The Column Index of CONSTANT in Bool_Const_Comp_Str
    */
   public static final int CONSTANT_IDX = 2;

   /**
    * The Column Name LEADING_SPACE in Bool_Const_Comp_Str
    */
   public static final String LEADING_SPACE = "LEADING_SPACE";

   /**
    * The Column Index of LEADING_SPACE in Bool_Const_Comp_Str
    */
   public static final int LEADING_SPACE_IDX = 3;

   /**
    * The Column Name TRAILING_SPACE in Bool_Const_Comp_Str
    */
   public static final String TRAILING_SPACE = "TRAILING_SPACE";

   /**
    * The Column Index of TRAILING_SPACE in Bool_Const_Comp_Str
    */
   public static final int TRAILING_SPACE_IDX = 4;

   /**
    * The Column Name OPERATOR in Bool_Const_Comp_Str
    */
   public static final String OPERATOR = "OPERATOR";

   /**
    * The Column Index of OPERATOR in Bool_Const_Comp_Str
    */
   public static final int OPERATOR_IDX = 5;

   /**
    * The Column Name RIGHT_EXPRESSION_ID in Bool_Const_Comp_Str
    */
   public static final String RIGHT_EXPRESSION_ID = "RIGHT_EXPRESSION_ID";

   /**
    * The Column Index of RIGHT_EXPRESSION_ID in Bool_Const_Comp_Str
    */
   public static final int RIGHT_EXPRESSION_ID_IDX = 6;

   /**
    * Private so the class is never instantiated. This table puts the constant first: CONSTANT,
    * LEADING_SPACE and TRAILING_SPACE are 2, 3 and 4, and RIGHT_EXPRESSION_ID is 6.
    * Bool_Str_Comp_Const has the same column names in mirrored order, with CONSTANT at 4, so the
    * two classes cannot share indexes.
    */
   private BOOL_CONST_COMP_STR(){

   // No default constructor


   }

}
