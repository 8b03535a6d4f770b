package com.adventnet.workengine;

/**
 * The type class for the Bool_Str_Comp_Const Table .
 */
public final class BOOL_STR_COMP_CONST {

   /**
    * The Persistence URL Prefix for the Table Bool_Str_Comp_Const
    */
   public static final String TABLE = "Bool_Str_Comp_Const";

   /**
    * The Column Name BOOLEAN_EXPRESSION_ID in Bool_Str_Comp_Const
    */
   public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";

   /**
    * The Column Index of BOOLEAN_EXPRESSION_ID in Bool_Str_Comp_Const
    */
   public static final int BOOLEAN_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name LEFT_EXPRESSION_ID in Bool_Str_Comp_Const
    */
   public static final String LEFT_EXPRESSION_ID = "LEFT_EXPRESSION_ID";

   /**
    * The Column Index of LEFT_EXPRESSION_ID in Bool_Str_Comp_Const
    */
   public static final int LEFT_EXPRESSION_ID_IDX = 2;

   /**
    * The Column Name OPERATOR in Bool_Str_Comp_Const
    */
   public static final String OPERATOR = "OPERATOR";

   /**
    * The Column Index of OPERATOR in Bool_Str_Comp_Const
    */
   public static final int OPERATOR_IDX = 3;

   /**
    * The Column Name CONSTANT in Bool_Str_Comp_Const
    */
   public static final String CONSTANT = "CONSTANT";

   /**
    * The Column Index of CONSTANT in Bool_Str_Comp_Const
    */
   public static final int CONSTANT_IDX = 4;

   /**
    * The Column Name LEADING_SPACE in Bool_Str_Comp_Const
    */
   public static final String LEADING_SPACE = "LEADING_SPACE";

   /**
    * The Column Index of LEADING_SPACE in Bool_Str_Comp_Const
    */
   public static final int LEADING_SPACE_IDX = 5;

   /**
    * The Column Name TRAILING_SPACE in Bool_Str_Comp_Const
    */
   public static final String TRAILING_SPACE = "TRAILING_SPACE";

   /**
    * The Column Index of TRAILING_SPACE in Bool_Str_Comp_Const
    */
   public static final int TRAILING_SPACE_IDX = 6;

   /**
    * Private so the class is never instantiated. Columns follow left, operator, constant:
    * LEFT_EXPRESSION_ID is 2, OPERATOR is 3 and CONSTANT is 4, then LEADING_SPACE is 5 and
    * TRAILING_SPACE is 6. Bool_Const_Comp_Str keeps the same names with the constant first, at 2,
    * so an index taken from one class gives the wrong column in the other.
    */
   private BOOL_STR_COMP_CONST(){

   // No default constructor


   }

}
