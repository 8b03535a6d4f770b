package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Terminate_Wf_ReturnVal Table.
 */


public final class TERMINATE_WF_RETURNVAL{

  /**
   * Constant holder with a private constructor.
   */
  private TERMINATE_WF_RETURNVAL(){}

  public  static final String TABLE = "Terminate_Wf_ReturnVal";
  public  static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID" ;
  /**
   * Indexes 1 and 2 are column positions counted from one.
   */
  public  static final int TASK_TEMPLATE_ID_IDX = 1 ;

  public  static final String RETURN_EXPRESSION_ID = "RETURN_EXPRESSION_ID" ;
  public  static final int RETURN_EXPRESSION_ID_IDX = 2 ;

}
