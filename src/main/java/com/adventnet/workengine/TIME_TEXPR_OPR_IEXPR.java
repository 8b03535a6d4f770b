/*
 * Names the Time_TExpr_Opr_IExpr table and its four columns, placing OPERATOR at 3 between the
 * left and right expression ids at 2 and 4.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Time_TExpr_Opr_IExpr Table.
 */


public final class TIME_TEXPR_OPR_IEXPR{

  /**
   * Private, so the class is used only through its static constants.
   */
  private TIME_TEXPR_OPR_IEXPR(){}

  /**
   * The column layout matches Str_XExpr_Opr_SExpr, except that the first column is
   * TIME_EXPRESSION_ID.
   */
  public  static final String TABLE = "Time_TExpr_Opr_IExpr";
  public  static final String TIME_EXPRESSION_ID = "TIME_EXPRESSION_ID" ;
  public  static final int TIME_EXPRESSION_ID_IDX = 1 ;

  public  static final String LEFT_EXPRESSION_ID = "LEFT_EXPRESSION_ID" ;
  public  static final int LEFT_EXPRESSION_ID_IDX = 2 ;

  public  static final String OPERATOR = "OPERATOR" ;
  public  static final int OPERATOR_IDX = 3 ;

  public  static final String RIGHT_EXPRESSION_ID = "RIGHT_EXPRESSION_ID" ;
  public  static final int RIGHT_EXPRESSION_ID_IDX = 4 ;

}
