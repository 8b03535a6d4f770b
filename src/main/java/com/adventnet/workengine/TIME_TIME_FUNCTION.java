/*
 * Names the Time_Time_Function table and its four columns, with position constants 1 to 4.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Time_Time_Function Table.
 */


public final class TIME_TIME_FUNCTION{

  /**
   * Private, blocking instantiation.
   */
  private TIME_TIME_FUNCTION(){}

  public  static final String TABLE = "Time_Time_Function";
  public  static final String TIME_EXPRESSION_ID = "TIME_EXPRESSION_ID" ;
  public  static final int TIME_EXPRESSION_ID_IDX = 1 ;

  public  static final String INPUT_EXPRESSION_ID = "INPUT_EXPRESSION_ID" ;
  public  static final int INPUT_EXPRESSION_ID_IDX = 2 ;

  /**
   * Columns 2 to 4 follow the same input, operator, parameter order as in Str_String_Function.
   */
  public  static final String OPERATOR = "OPERATOR" ;
  public  static final int OPERATOR_IDX = 3 ;

  public  static final String PARAMETER_ID = "PARAMETER_ID" ;
  public  static final int PARAMETER_ID_IDX = 4 ;

}
