package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Time_Task_To_Time Table.
 */


public final class TIME_TASK_TO_TIME{

  private TIME_TASK_TO_TIME(){}

  public  static final String TABLE = "Time_Task_To_Time";
  public  static final String TIME_EXPRESSION_ID = "TIME_EXPRESSION_ID" ;
  /**
   * Positions start at 1, not 0, and follow the table's column order.
   */
  public  static final int TIME_EXPRESSION_ID_IDX = 1 ;

  public  static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID" ;
  public  static final int TASK_TEMPLATE_ID_IDX = 2 ;

}
