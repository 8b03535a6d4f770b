/*
 * Names the Task_List_Functions table and its four columns, with position constants 1 to 4.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Task_List_Functions Table.
 */


public final class TASK_LIST_FUNCTIONS{

  /**
   * Private, so no instance can be created.
   */
  private TASK_LIST_FUNCTIONS(){}

  public  static final String TABLE = "Task_List_Functions";
  public  static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID" ;
  public  static final int TASK_TEMPLATE_ID_IDX = 1 ;

  public  static final String LIST_EXPRESSION_ID = "LIST_EXPRESSION_ID" ;
  public  static final int LIST_EXPRESSION_ID_IDX = 2 ;

  /**
   * Same column names and positions as Task_Map_Functions, except that LIST_EXPRESSION_ID fills
   * slot 2.
   */
  public  static final String OPERATOR = "OPERATOR" ;
  public  static final int OPERATOR_IDX = 3 ;

  public  static final String PARAMETER_ID = "PARAMETER_ID" ;
  public  static final int PARAMETER_ID_IDX = 4 ;

}
