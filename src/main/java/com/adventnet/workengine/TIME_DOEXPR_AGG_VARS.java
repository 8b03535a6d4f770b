/*
 * Names the Time_DOExpr_Agg_Vars table and its five columns, each paired with a position constant
 * from 1 to 5.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Time_DOExpr_Agg_Vars Table.
 */


public final class TIME_DOEXPR_AGG_VARS{

  /**
   * Private, so no instance can be created.
   */
  private TIME_DOEXPR_AGG_VARS(){}

  public  static final String TABLE = "Time_DOExpr_Agg_Vars";
  public  static final String TIME_EXPRESSION_ID = "TIME_EXPRESSION_ID" ;
  public  static final int TIME_EXPRESSION_ID_IDX = 1 ;

  public  static final String DATAOBJ_EXPRESSION_ID = "DATAOBJ_EXPRESSION_ID" ;
  public  static final int DATAOBJ_EXPRESSION_ID_IDX = 2 ;

  public  static final String ATTRIBUTE_NAME = "ATTRIBUTE_NAME" ;
  public  static final int ATTRIBUTE_NAME_IDX = 3 ;

  /**
   * AGGREGATE_OPERATOR sits at position 4, between ATTRIBUTE_NAME and PATH_ID.
   */
  public  static final String AGGREGATE_OPERATOR = "AGGREGATE_OPERATOR" ;
  public  static final int AGGREGATE_OPERATOR_IDX = 4 ;

  /**
   * These int literals are copied into callers at compile time, so a renumbering only takes effect
   * once those callers are rebuilt.
   */
  public  static final String PATH_ID = "PATH_ID" ;
  public  static final int PATH_ID_IDX = 5 ;

}
