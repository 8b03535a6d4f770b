/*
 * Names the Time_WorkFlow_Expr table and its three columns, with position constants 1 to 3.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Time_WorkFlow_Expr Table.
 */


public final class TIME_WORKFLOW_EXPR{

  /**
   * Private, so the class cannot be instantiated.
   */
  private TIME_WORKFLOW_EXPR(){}

  public  static final String TABLE = "Time_WorkFlow_Expr";
  public  static final String TIME_EXPRESSION_ID = "TIME_EXPRESSION_ID" ;
  public  static final int TIME_EXPRESSION_ID_IDX = 1 ;

  /**
   * Columns 2 and 3 match the WORKFLOW_TEMPLATE_ID and PARAMETER_ID positions in
   * Str_WorkFlow_Expr.
   */
  public  static final String WORKFLOW_TEMPLATE_ID = "WORKFLOW_TEMPLATE_ID" ;
  public  static final int WORKFLOW_TEMPLATE_ID_IDX = 2 ;

  public  static final String PARAMETER_ID = "PARAMETER_ID" ;
  public  static final int PARAMETER_ID_IDX = 3 ;

}
