/*
 * Names the Time_Template_Vars table and its three columns, with position constants 1 to 3.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Time_Template_Vars Table.
 */


public final class TIME_TEMPLATE_VARS{

  /**
   * Private, so no instance is made.
   */
  private TIME_TEMPLATE_VARS(){}

  public  static final String TABLE = "Time_Template_Vars";
  public  static final String TIME_EXPRESSION_ID = "TIME_EXPRESSION_ID" ;
  public  static final int TIME_EXPRESSION_ID_IDX = 1 ;

  public  static final String TEMPLATE_ID = "TEMPLATE_ID" ;
  public  static final int TEMPLATE_ID_IDX = 2 ;

  /**
   * VARIABLE_NAME at position 3 is the last column, matching its place in Time_Coll_Vars.
   */
  public  static final String VARIABLE_NAME = "VARIABLE_NAME" ;
  public  static final int VARIABLE_NAME_IDX = 3 ;

}
