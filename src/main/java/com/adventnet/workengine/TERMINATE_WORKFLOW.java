package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Terminate_Workflow Table.
 */


public final class TERMINATE_WORKFLOW{

  private TERMINATE_WORKFLOW(){}

  public  static final String TABLE = "Terminate_Workflow";
  public  static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID" ;
  /**
   * Positions count from 1, so STATUS is the second column.
   */
  public  static final int TASK_TEMPLATE_ID_IDX = 1 ;

  public  static final String STATUS = "STATUS" ;
  public  static final int STATUS_IDX = 2 ;

}
