package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Time_Coll_Vars_Idx Table.
 */


public final class TIME_COLL_VARS_IDX{

  private TIME_COLL_VARS_IDX(){}

  public  static final String TABLE = "Time_Coll_Vars_Idx";
  public  static final String TIME_EXPRESSION_ID = "TIME_EXPRESSION_ID" ;
  /**
   * Column positions start at 1: the time expression is 1 and the index expression is 2.
   */
  public  static final int TIME_EXPRESSION_ID_IDX = 1 ;

  public  static final String INDEX_EXPRESSION_ID = "INDEX_EXPRESSION_ID" ;
  public  static final int INDEX_EXPRESSION_ID_IDX = 2 ;

}
