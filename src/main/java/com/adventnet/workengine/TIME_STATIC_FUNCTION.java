/*
 * Names the Time_Static_Function table and its three columns, with position constants 1 to 3.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Time_Static_Function Table.
 */


public final class TIME_STATIC_FUNCTION{

  /**
   * Private, so the class cannot be instantiated.
   */
  private TIME_STATIC_FUNCTION(){}

  public  static final String TABLE = "Time_Static_Function";
  public  static final String TIME_EXPRESSION_ID = "TIME_EXPRESSION_ID" ;
  public  static final int TIME_EXPRESSION_ID_IDX = 1 ;

  public  static final String OPERATOR = "OPERATOR" ;
  public  static final int OPERATOR_IDX = 2 ;

  /**
   * PARAMETER_ID is third here, as in Time_Function.
   */
  public  static final String PARAMETER_ID = "PARAMETER_ID" ;
  public  static final int PARAMETER_ID_IDX = 3 ;

}
