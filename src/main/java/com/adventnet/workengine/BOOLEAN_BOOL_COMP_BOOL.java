package com.adventnet.workengine;

/**
 * The type class for the Boolean_Bool_Comp_Bool Table .
 */
public final class BOOLEAN_BOOL_COMP_BOOL {

   /**
    * The Persistence URL Prefix for the Table Boolean_Bool_Comp_Bool
    */
   public static final String TABLE = "Boolean_Bool_Comp_Bool";

   /**
    * The Column Name BOOLEAN_EXPRESSION_ID in Boolean_Bool_Comp_Bool
    */
   public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";

   /**
    * The Column Index of BOOLEAN_EXPRESSION_ID in Boolean_Bool_Comp_Bool
    */
   public static final int BOOLEAN_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name LEFT_EXPRESSION_ID in Boolean_Bool_Comp_Bool
    */
   public static final String LEFT_EXPRESSION_ID = "LEFT_EXPRESSION_ID";

   /**
    * The Column Index of LEFT_EXPRESSION_ID in Boolean_Bool_Comp_Bool
    */
   public static final int LEFT_EXPRESSION_ID_IDX = 2;

   /**
    * The Column Name RIGHT_EXPRESSION_ID in Boolean_Bool_Comp_Bool
    */
   public static final String RIGHT_EXPRESSION_ID = "RIGHT_EXPRESSION_ID";

   /**
    * The Column Index of RIGHT_EXPRESSION_ID in Boolean_Bool_Comp_Bool
    */
   public static final int RIGHT_EXPRESSION_ID_IDX = 3;

   /**
    * The Column Name OPERATOR in Boolean_Bool_Comp_Bool
    */
   public static final String OPERATOR = "OPERATOR";

   /**
    * The Column Index of OPERATOR in Boolean_Bool_Comp_Bool
    */
   public static final int OPERATOR_IDX = 4;

   /**
    * Private so the class is never instantiated. Indexes are 1-based in declaration order:
    * BOOLEAN_EXPRESSION_ID is 1, the LEFT and RIGHT expression ids are 2 and 3, and OPERATOR comes
    * last at 4. In Bool_Expr_Opr_Expr, OPERATOR sits between them instead.
    */
   private BOOLEAN_BOOL_COMP_BOOL(){

   // No default constructor


   }

}
