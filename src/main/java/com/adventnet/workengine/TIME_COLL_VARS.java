/*
 * Names the Time_Coll_Vars table and its four columns, each paired with a position constant from 1
 * to 4.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Time_Coll_Vars Table.
 */


public final class TIME_COLL_VARS{

  /**
   * Private, blocking instantiation.
   */
  private TIME_COLL_VARS(){}

  public  static final String TABLE = "Time_Coll_Vars";
  public  static final String TIME_EXPRESSION_ID = "TIME_EXPRESSION_ID" ;
  public  static final int TIME_EXPRESSION_ID_IDX = 1 ;

  /**
   * TEMPLATE_ID and VARIABLE_NAME sit at positions 2 and 3, the same places they hold in
   * Time_Template_Vars.
   */
  public  static final String TEMPLATE_ID = "TEMPLATE_ID" ;
  public  static final int TEMPLATE_ID_IDX = 2 ;

  public  static final String VARIABLE_NAME = "VARIABLE_NAME" ;
  public  static final int VARIABLE_NAME_IDX = 3 ;

  public  static final String ATTRIBUTE_NAME = "ATTRIBUTE_NAME" ;
  public  static final int ATTRIBUTE_NAME_IDX = 4 ;

}
