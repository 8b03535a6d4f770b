/*
 * Names the Time_Expr_To_Time table and its four columns, each paired with a position constant
 * from 1 to 4.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Time_Expr_To_Time Table.
 */


public final class TIME_EXPR_TO_TIME{

  /**
   * Private, preventing instantiation.
   */
  private TIME_EXPR_TO_TIME(){}

  public  static final String TABLE = "Time_Expr_To_Time";
  public  static final String TIME_EXPRESSION_ID = "TIME_EXPRESSION_ID" ;
  public  static final int TIME_EXPRESSION_ID_IDX = 1 ;

  public  static final String EXPRESSION_ID = "EXPRESSION_ID" ;
  public  static final int EXPRESSION_ID_IDX = 2 ;

  /**
   * The date format and time zone expression columns follow EXPRESSION_ID, at positions 3 and 4.
   */
  public  static final String DATE_FORMAT_EXPRESSION = "DATE_FORMAT_EXPRESSION" ;
  public  static final int DATE_FORMAT_EXPRESSION_IDX = 3 ;

  public  static final String TIME_ZONE_EXPRESSION = "TIME_ZONE_EXPRESSION" ;
  public  static final int TIME_ZONE_EXPRESSION_IDX = 4 ;

}
