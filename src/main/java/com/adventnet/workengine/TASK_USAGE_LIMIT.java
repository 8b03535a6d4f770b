/*
 * Names the Task_Usage_Limit table and its three columns, with position constants 1 to 3.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Task_Usage_Limit Table.
 */


public final class TASK_USAGE_LIMIT{

  /**
   * Private, so no instances exist.
   */
  private TASK_USAGE_LIMIT(){}

  public  static final String TABLE = "Task_Usage_Limit";
  public  static final String TASK_USAGE_LIMIT_ID = "TASK_USAGE_LIMIT_ID" ;
  public  static final int TASK_USAGE_LIMIT_ID_IDX = 1 ;

  public  static final String TASK_TYPE = "TASK_TYPE" ;
  public  static final int TASK_TYPE_IDX = 2 ;

  /**
   * MAXIMUM_LIMIT is the third and last column.
   */
  public  static final String MAXIMUM_LIMIT = "MAXIMUM_LIMIT" ;
  public  static final int MAXIMUM_LIMIT_IDX = 3 ;

}
