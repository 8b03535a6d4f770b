package com.adventnet.workengine;

/**
 * The type class for the Bool_MExpr_Opr_SExpr Table .
 */
public final class BOOL_MEXPR_OPR_SEXPR {

   /**
    * The Persistence URL Prefix for the Table Bool_MExpr_Opr_SExpr
    */
   public static final String TABLE = "Bool_MExpr_Opr_SExpr";

   /**
    * The Column Name BOOLEAN_EXPRESSION_ID in Bool_MExpr_Opr_SExpr
    */
   public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";

   /**
    * The Column Index of BOOLEAN_EXPRESSION_ID in Bool_MExpr_Opr_SExpr
    */
   public static final int BOOLEAN_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name LEFT_EXPRESSION_ID in Bool_MExpr_Opr_SExpr
    */
   public static final String LEFT_EXPRESSION_ID = "LEFT_EXPRESSION_ID";

   /**
    * The Column Index of LEFT_EXPRESSION_ID in Bool_MExpr_Opr_SExpr
    */
   public static final int LEFT_EXPRESSION_ID_IDX = 2;

   /**
    * The Column Name OPERATOR in Bool_MExpr_Opr_SExpr
    */
   public static final String OPERATOR = "OPERATOR";

   /**
    * The Column Index of OPERATOR in Bool_MExpr_Opr_SExpr
    */
   public static final int OPERATOR_IDX = 3;

   /**
    * The Column Name PARAMETER_ID in Bool_MExpr_Opr_SExpr
    */
   public static final String PARAMETER_ID = "PARAMETER_ID";

   /**
    * The Column Index of PARAMETER_ID in Bool_MExpr_Opr_SExpr
    */
   public static final int PARAMETER_ID_IDX = 4;

   /**
    * Private so the class is never instantiated. The layout matches Bool_Expr_Opr_Expr up to
    * OPERATOR at 3, but position 4 is PARAMETER_ID rather than RIGHT_EXPRESSION_ID, so index 4
    * here never holds a right expression.
    */
   private BOOL_MEXPR_OPR_SEXPR(){

   // No default constructor


   }

}
