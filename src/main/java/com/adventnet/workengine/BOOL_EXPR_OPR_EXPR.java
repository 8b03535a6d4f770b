package com.adventnet.workengine;

/**
 * The type class for the Bool_Expr_Opr_Expr Table .
 */
public final class BOOL_EXPR_OPR_EXPR {

   /**
    * The Persistence URL Prefix for the Table Bool_Expr_Opr_Expr
    */
   public static final String TABLE = "Bool_Expr_Opr_Expr";

   /**
    * The Column Name BOOLEAN_EXPRESSION_ID in Bool_Expr_Opr_Expr
    */
   public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";

   /**
    * The Column Index of BOOLEAN_EXPRESSION_ID in Bool_Expr_Opr_Expr
    */
   public static final int BOOLEAN_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name LEFT_EXPRESSION_ID in Bool_Expr_Opr_Expr
    */
   public static final String LEFT_EXPRESSION_ID = "LEFT_EXPRESSION_ID";

   /**
    * The Column Index of LEFT_EXPRESSION_ID in Bool_Expr_Opr_Expr
    */
   public static final int LEFT_EXPRESSION_ID_IDX = 2;

   /**
    * The Column Name OPERATOR in Bool_Expr_Opr_Expr
    */
   public static final String OPERATOR = "OPERATOR";

   /**
    * The Column Index of OPERATOR in Bool_Expr_Opr_Expr
    */
   public static final int OPERATOR_IDX = 3;

   /**
    * The Column Name RIGHT_EXPRESSION_ID in Bool_Expr_Opr_Expr
    */
   public static final String RIGHT_EXPRESSION_ID = "RIGHT_EXPRESSION_ID";

   /**
    * The Column Index of RIGHT_EXPRESSION_ID in Bool_Expr_Opr_Expr
    */
   public static final int RIGHT_EXPRESSION_ID_IDX = 4;

   /**
    * Private so the class is never instantiated. Columns follow the written order left, operator,
    * right: LEFT_EXPRESSION_ID is 2, OPERATOR is 3 and RIGHT_EXPRESSION_ID is 4. In
    * Boolean_Bool_Comp_Bool, OPERATOR is 4 instead.
    */
   private BOOL_EXPR_OPR_EXPR(){

   // No default constructor


   }

}
