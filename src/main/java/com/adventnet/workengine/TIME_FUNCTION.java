/*
 * Names the Time_Function table and its three columns, with position constants 1 to 3.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Time_Function Table.
 */


public final class TIME_FUNCTION{

  /**
   * Private, so the class is never instantiated.
   */
  private TIME_FUNCTION(){}

  public  static final String TABLE = "Time_Function";
  public  static final String TIME_EXPRESSION_ID = "TIME_EXPRESSION_ID" ;
  public  static final int TIME_EXPRESSION_ID_IDX = 1 ;

  /**
   * FUNCTION_CONSTANT at position 2 sits where Time_Static_Function has OPERATOR.
   */
  public  static final String FUNCTION_CONSTANT = "FUNCTION_CONSTANT" ;
  public  static final int FUNCTION_CONSTANT_IDX = 2 ;

  public  static final String PARAMETER_ID = "PARAMETER_ID" ;
  public  static final int PARAMETER_ID_IDX = 3 ;

}
