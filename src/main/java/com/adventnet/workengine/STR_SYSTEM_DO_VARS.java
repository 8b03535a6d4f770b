/*
 * Names the Str_System_DO_Vars table and its five columns, and gives each column name a matching
 * position constant numbered 1 to 5 in declaration order.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Str_System_DO_Vars Table.
 */


public final class STR_SYSTEM_DO_VARS{

  /**
   * Private constructor, so nothing outside the class can instantiate this holder of constants.
   */
  private STR_SYSTEM_DO_VARS(){}

  public  static final String TABLE = "Str_System_DO_Vars";
  public  static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID" ;
  public  static final int STRING_EXPRESSION_ID_IDX = 1 ;

  public  static final String DATAOBJ_EXPRESSION_ID = "DATAOBJ_EXPRESSION_ID" ;
  public  static final int DATAOBJ_EXPRESSION_ID_IDX = 2 ;

  public  static final String TABLE_NAME = "TABLE_NAME" ;
  public  static final int TABLE_NAME_IDX = 3 ;

  public  static final String COLUMN_NAME = "COLUMN_NAME" ;
  public  static final int COLUMN_NAME_IDX = 4 ;

  /**
   * TYPE is the fifth and last column, so TYPE_IDX is the highest position here.
   */
  public  static final String TYPE = "TYPE" ;
  public  static final int TYPE_IDX = 5 ;

}
