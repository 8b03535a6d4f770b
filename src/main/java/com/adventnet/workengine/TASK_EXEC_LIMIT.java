/*
 * Names the Task_Exec_Limit table and its seven columns, each with a position constant numbered 1
 * to 7 in declaration order.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Task_Exec_Limit Table.
 */


public final class TASK_EXEC_LIMIT{

  /**
   * Private, so the class only ever serves its constants.
   */
  private TASK_EXEC_LIMIT(){}

  public  static final String TABLE = "Task_Exec_Limit";
  public  static final String TASK_EXEC_LIMIT_ID = "TASK_EXEC_LIMIT_ID" ;
  public  static final int TASK_EXEC_LIMIT_ID_IDX = 1 ;

  public  static final String TASK_TYPE = "TASK_TYPE" ;
  public  static final int TASK_TYPE_IDX = 2 ;

  /**
   * The three count columns take the consecutive positions 3, 4 and 5, ahead of TASK_DATE at 6.
   */
  public  static final String MAXIMUM_COUNT = "MAXIMUM_COUNT" ;
  public  static final int MAXIMUM_COUNT_IDX = 3 ;

  public  static final String CURRENT_COUNT = "CURRENT_COUNT" ;
  public  static final int CURRENT_COUNT_IDX = 4 ;

  public  static final String OVERFLOW_COUNT = "OVERFLOW_COUNT" ;
  public  static final int OVERFLOW_COUNT_IDX = 5 ;

  public  static final String TASK_DATE = "TASK_DATE" ;
  public  static final int TASK_DATE_IDX = 6 ;

  /**
   * NOTIFICATION_STATUS is the last column, so 7 is the highest index in this class.
   */
  public  static final String NOTIFICATION_STATUS = "NOTIFICATION_STATUS" ;
  public  static final int NOTIFICATION_STATUS_IDX = 7 ;

}
