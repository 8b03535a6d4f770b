/*
 * Names the Task_Templates table and its five columns, pairing each column name with a position
 * constant from 1 to 5.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Task_Templates Table.
 */


public final class TASK_TEMPLATES{

  /**
   * Private, so the class is never instantiated.
   */
  private TASK_TEMPLATES(){}

  public  static final String TABLE = "Task_Templates";
  public  static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID" ;
  public  static final int TASK_TEMPLATE_ID_IDX = 1 ;

  public  static final String WORKFLOW_TEMPLATE_ID = "WORKFLOW_TEMPLATE_ID" ;
  public  static final int WORKFLOW_TEMPLATE_ID_IDX = 2 ;

  public  static final String TIMEOUT_RULE_ID = "TIMEOUT_RULE_ID" ;
  public  static final int TIMEOUT_RULE_ID_IDX = 3 ;

  /**
   * HUMAN_TASK and HIDDEN are the last two columns, at positions 4 and 5.
   */
  public  static final String HUMAN_TASK = "HUMAN_TASK" ;
  public  static final int HUMAN_TASK_IDX = 4 ;

  public  static final String HIDDEN = "HIDDEN" ;
  public  static final int HIDDEN_IDX = 5 ;

}
