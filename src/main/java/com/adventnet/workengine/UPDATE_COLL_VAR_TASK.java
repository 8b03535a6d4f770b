/*
 * Names the Update_Coll_Var_Task table and its four columns, each paired with a position constant
 * from 1 to 4.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Update_Coll_Var_Task Table.
 */


public final class UPDATE_COLL_VAR_TASK{

  /**
   * Private, so no instance can be made.
   */
  private UPDATE_COLL_VAR_TASK(){}

  public  static final String TABLE = "Update_Coll_Var_Task";
  public  static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID" ;
  public  static final int TASK_TEMPLATE_ID_IDX = 1 ;

  public  static final String TEMPLATE_ID = "TEMPLATE_ID" ;
  public  static final int TEMPLATE_ID_IDX = 2 ;

  public  static final String VARIABLE_NAME = "VARIABLE_NAME" ;
  public  static final int VARIABLE_NAME_IDX = 3 ;

  /**
   * COLL_EXPRESSION_ID is the last column at position 4, after TEMPLATE_ID and VARIABLE_NAME.
   */
  public  static final String COLL_EXPRESSION_ID = "COLL_EXPRESSION_ID" ;
  public  static final int COLL_EXPRESSION_ID_IDX = 4 ;

}
