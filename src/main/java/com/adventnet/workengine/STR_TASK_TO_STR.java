package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Str_Task_To_Str Table.
 */


public final class STR_TASK_TO_STR{

  private STR_TASK_TO_STR(){}

  public  static final String TABLE = "Str_Task_To_Str";
  public  static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID" ;
  /**
   * Index 1 is the first column, not 0, so these cannot be used directly as array offsets.
   */
  public  static final int STRING_EXPRESSION_ID_IDX = 1 ;

  public  static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID" ;
  public  static final int TASK_TEMPLATE_ID_IDX = 2 ;

}
