/*
 * Names the Str_String_Function table and pairs each of its four columns with a position number
 * from 1 to 4, all as public compile-time constants.
 */
package com.adventnet.workengine;

/**
 * This class will Flatten the Interface details for Str_String_Function Table.
 */


public final class STR_STRING_FUNCTION{

  /**
   * Private, so no instance can be created outside the class; it serves only its static constants.
   */
  private STR_STRING_FUNCTION(){}

  public  static final String TABLE = "Str_String_Function";
  /**
   * Static final String and int literals are copied into the classes that use them at compile
   * time, so changing one means rebuilding those classes.
   */
  public  static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID" ;
  public  static final int STRING_EXPRESSION_ID_IDX = 1 ;

  public  static final String INPUT_EXPRESSION_ID = "INPUT_EXPRESSION_ID" ;
  public  static final int INPUT_EXPRESSION_ID_IDX = 2 ;

  public  static final String OPERATOR = "OPERATOR" ;
  public  static final int OPERATOR_IDX = 3 ;

  public  static final String PARAMETER_ID = "PARAMETER_ID" ;
  public  static final int PARAMETER_ID_IDX = 4 ;

}
