/*
 * Names the Time_DataObj_Vars table and its seven columns, each paired with a position constant
 * numbered 1 to 7 in declaration order.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Time_DataObj_Vars Table.
 */


public final class TIME_DATAOBJ_VARS{

  /**
   * Private, so the class is never instantiated.
   */
  private TIME_DATAOBJ_VARS(){}

  public  static final String TABLE = "Time_DataObj_Vars";
  public  static final String TIME_EXPRESSION_ID = "TIME_EXPRESSION_ID" ;
  public  static final int TIME_EXPRESSION_ID_IDX = 1 ;

  public  static final String TEMPLATE_ID = "TEMPLATE_ID" ;
  public  static final int TEMPLATE_ID_IDX = 2 ;

  public  static final String VARIABLE_NAME = "VARIABLE_NAME" ;
  public  static final int VARIABLE_NAME_IDX = 3 ;

  /**
   * TABLE_NAME, TABLE_ARRAY_INDEX and COLUMN_NAME take positions 4 to 6. They follow the same
   * first three columns as Time_Coll_Vars.
   */
  public  static final String TABLE_NAME = "TABLE_NAME" ;
  public  static final int TABLE_NAME_IDX = 4 ;

  public  static final String TABLE_ARRAY_INDEX = "TABLE_ARRAY_INDEX" ;
  public  static final int TABLE_ARRAY_INDEX_IDX = 5 ;

  public  static final String COLUMN_NAME = "COLUMN_NAME" ;
  public  static final int COLUMN_NAME_IDX = 6 ;

  /**
   * PATH_ID is the last column, at position 7.
   */
  public  static final String PATH_ID = "PATH_ID" ;
  public  static final int PATH_ID_IDX = 7 ;

}
