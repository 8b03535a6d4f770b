/*
 * Names the Update_Template_Vars table and its five columns, each paired with a position constant
 * from 1 to 5 in declaration order.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Update_Template_Vars Table.
 */


public final class UPDATE_TEMPLATE_VARS{

  /**
   * Private, so the class is never instantiated.
   */
  private UPDATE_TEMPLATE_VARS(){}

  public  static final String TABLE = "Update_Template_Vars";
  public  static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID" ;
  public  static final int TASK_TEMPLATE_ID_IDX = 1 ;

  public  static final String VARIABLE_TEMPLATE_ID = "VARIABLE_TEMPLATE_ID" ;
  public  static final int VARIABLE_TEMPLATE_ID_IDX = 2 ;

  public  static final String VARIABLE_NAME = "VARIABLE_NAME" ;
  public  static final int VARIABLE_NAME_IDX = 3 ;

  public  static final String EXPRESSION_ID = "EXPRESSION_ID" ;
  public  static final int EXPRESSION_ID_IDX = 4 ;

  /**
   * SEQUENCE_NUMBER is the last column, at position 5. EXPRESSION_ID comes just before it at 4.
   */
  public  static final String SEQUENCE_NUMBER = "SEQUENCE_NUMBER" ;
  public  static final int SEQUENCE_NUMBER_IDX = 5 ;

}
