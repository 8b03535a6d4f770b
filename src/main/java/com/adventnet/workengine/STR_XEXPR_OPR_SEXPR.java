/*
 * Names the Str_XExpr_Opr_SExpr table and its four columns, which place OPERATOR at position 3,
 * between the left and right expression ids at 2 and 4, after STRING_EXPRESSION_ID at 1.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Str_XExpr_Opr_SExpr Table.
 */


public final class STR_XEXPR_OPR_SEXPR{

  /**
   * Private, blocking instantiation of this constants holder.
   */
  private STR_XEXPR_OPR_SEXPR(){}

  public  static final String TABLE = "Str_XExpr_Opr_SExpr";
  public  static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID" ;
  public  static final int STRING_EXPRESSION_ID_IDX = 1 ;

  public  static final String LEFT_EXPRESSION_ID = "LEFT_EXPRESSION_ID" ;
  public  static final int LEFT_EXPRESSION_ID_IDX = 2 ;

  public  static final String OPERATOR = "OPERATOR" ;
  public  static final int OPERATOR_IDX = 3 ;

  public  static final String RIGHT_EXPRESSION_ID = "RIGHT_EXPRESSION_ID" ;
  public  static final int RIGHT_EXPRESSION_ID_IDX = 4 ;

}
