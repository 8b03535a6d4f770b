/*
 * Names the Coll_Temp_Vars_Idx table and its two expression-id columns, numbered 1 and 2 by their
 * _IDX constants.
 */
package com.adventnet.workengine;

public final class COLL_TEMP_VARS_IDX
{
  private COLL_TEMP_VARS_IDX()
  {
  }
  public static final String TABLE="Coll_Temp_Vars_Idx";
  public static final String COLL_EXPRESSION_ID = "COLL_EXPRESSION_ID";
  public static final int COLL_EXPRESSION_ID_IDX = 1;
  public static final String INDEX_EXPRESSION_ID = "INDEX_EXPRESSION_ID";
  public static final int INDEX_EXPRESSION_ID_IDX = 2;
}
