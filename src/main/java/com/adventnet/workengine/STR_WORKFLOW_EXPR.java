/*
 * Names the Str_WorkFlow_Expr table and its three columns, each with a position constant from 1 to
 * 3.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Str_WorkFlow_Expr Table.
 */


public final class STR_WORKFLOW_EXPR{

  /**
   * Private, so no instance is ever made.
   */
  private STR_WORKFLOW_EXPR(){}

  /**
   * This static final String literal is copied into callers at compile time, so renaming the table
   * means rebuilding them.
   */
  public  static final String TABLE = "Str_WorkFlow_Expr";
  public  static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID" ;
  public  static final int STRING_EXPRESSION_ID_IDX = 1 ;

  public  static final String WORKFLOW_TEMPLATE_ID = "WORKFLOW_TEMPLATE_ID" ;
  public  static final int WORKFLOW_TEMPLATE_ID_IDX = 2 ;

  public  static final String PARAMETER_ID = "PARAMETER_ID" ;
  public  static final int PARAMETER_ID_IDX = 3 ;

}
