/*
 * Names the Tables_In_Path table and its four columns, each paired with a position constant from 1
 * to 4.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Tables_In_Path Table.
 */


public final class TABLES_IN_PATH{

  /**
   * Private, so the class cannot be instantiated.
   */
  private TABLES_IN_PATH(){}

  public  static final String TABLE = "Tables_In_Path";
  public  static final String PATH_ID = "PATH_ID" ;
  public  static final int PATH_ID_IDX = 1 ;

  public  static final String TABLE_ALIAS_ID = "TABLE_ALIAS_ID" ;
  public  static final int TABLE_ALIAS_ID_IDX = 2 ;

  /**
   * ATTRIBUTE_ORDER sits at position 3, between the alias id and the attribute name.
   */
  public  static final String ATTRIBUTE_ORDER = "ATTRIBUTE_ORDER" ;
  public  static final int ATTRIBUTE_ORDER_IDX = 3 ;

  public  static final String ATTRIBUTE_NAME = "ATTRIBUTE_NAME" ;
  public  static final int ATTRIBUTE_NAME_IDX = 4 ;

}
