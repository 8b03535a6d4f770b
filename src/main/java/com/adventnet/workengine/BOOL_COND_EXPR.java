package com.adventnet.workengine;

/**
 * The type class for the Bool_Cond_Expr Table .
 */
public final class BOOL_COND_EXPR {

   /**
    * The Persistence URL Prefix for the Table Bool_Cond_Expr
    */
   public static final String TABLE = "Bool_Cond_Expr";

   /**
    * The Column Name BOOLEAN_EXPRESSION_ID in Bool_Cond_Expr
    */
   public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";

   /**
    * The Column Index of BOOLEAN_EXPRESSION_ID in Bool_Cond_Expr
    */
   public static final int BOOLEAN_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name CONDITIONAL_EXPRESSION_ID in Bool_Cond_Expr
    */
   public static final String CONDITIONAL_EXPRESSION_ID = "CONDITIONAL_EXPRESSION_ID";

   /**
    * The Column Index of CONDITIONAL_EXPRESSION_ID in Bool_Cond_Expr
    */
   public static final int CONDITIONAL_EXPRESSION_ID_IDX = 2;

   /**
    * The Column Name TRUE_EXPRESSION_ID in Bool_Cond_Expr
    */
   public static final String TRUE_EXPRESSION_ID = "TRUE_EXPRESSION_ID";

   /**
    * The Column Index of TRUE_EXPRESSION_ID in Bool_Cond_Expr
    */
   public static final int TRUE_EXPRESSION_ID_IDX = 3;

   /**
    * The Column Name FALSE_EXPRESSION_ID in Bool_Cond_Expr
    */
   public static final String FALSE_EXPRESSION_ID = "FALSE_EXPRESSION_ID";

   /**
    * The Column Index of FALSE_EXPRESSION_ID in Bool_Cond_Expr
    */
   public static final int FALSE_EXPRESSION_ID_IDX = 4;

   /**
    * Private so the class is never instantiated. Indexes are 1-based: CONDITIONAL_EXPRESSION_ID is
    * 2, then TRUE_EXPRESSION_ID is 3 and FALSE_EXPRESSION_ID is 4. Swapping the true and false
    * indexes would read each branch from the other's column.
    */
   private BOOL_COND_EXPR(){

   // No default constructor


   }

}
