package com.adventnet.workengine;

/**
 * The type class for the Bool_WorkFlow_Expr Table .
 */
public final class BOOL_WORKFLOW_EXPR {

   /**
    * The Persistence URL Prefix for the Table Bool_WorkFlow_Expr
    */
   public static final String TABLE = "Bool_WorkFlow_Expr";

   /**
    * The Column Name BOOLEAN_EXPRESSION_ID in Bool_WorkFlow_Expr
    */
   public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";

   /**
    * The Column Index of BOOLEAN_EXPRESSION_ID in Bool_WorkFlow_Expr
    */
   public static final int BOOLEAN_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name WORKFLOW_TEMPLATE_ID in Bool_WorkFlow_Expr
    */
   public static final String WORKFLOW_TEMPLATE_ID = "WORKFLOW_TEMPLATE_ID";

   /**
    * The Column Index of WORKFLOW_TEMPLATE_ID in Bool_WorkFlow_Expr
    */
   public static final int WORKFLOW_TEMPLATE_ID_IDX = 2;

   /**
    * The Column Name PARAMETER_ID in Bool_WorkFlow_Expr
    */
   public static final String PARAMETER_ID = "PARAMETER_ID";

   /**
    * The Column Index of PARAMETER_ID in Bool_WorkFlow_Expr
    */
   public static final int PARAMETER_ID_IDX = 3;

   /**
    * Private so the class is never instantiated. Indexes are BOOLEAN_EXPRESSION_ID 1,
    * WORKFLOW_TEMPLATE_ID 2 and PARAMETER_ID 3. The TABLE string keeps the mixed-case spelling
    * Bool_WorkFlow_Expr.
    */
   private BOOL_WORKFLOW_EXPR(){

   // No default constructor


   }

}
