/*
 * Names the Task_Map_Functions table and its four columns, with position constants 1 to 4.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Task_Map_Functions Table.
 */


public final class TASK_MAP_FUNCTIONS{

  /**
   * Private constructor keeps the class from being instantiated.
   */
  private TASK_MAP_FUNCTIONS(){}

  public  static final String TABLE = "Task_Map_Functions";
  public  static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID" ;
  public  static final int TASK_TEMPLATE_ID_IDX = 1 ;

  /**
   * Slot 2 holds MAP_EXPRESSION_ID where Task_List_Functions has LIST_EXPRESSION_ID; the other
   * three columns match that table.
   */
  public  static final String MAP_EXPRESSION_ID = "MAP_EXPRESSION_ID" ;
  public  static final int MAP_EXPRESSION_ID_IDX = 2 ;

  public  static final String OPERATOR = "OPERATOR" ;
  public  static final int OPERATOR_IDX = 3 ;

  public  static final String PARAMETER_ID = "PARAMETER_ID" ;
  public  static final int PARAMETER_ID_IDX = 4 ;

}
