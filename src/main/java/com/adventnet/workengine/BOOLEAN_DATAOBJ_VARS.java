package com.adventnet.workengine;

/**
 * The type class for the Boolean_DataObj_Vars Table .
 */
public final class BOOLEAN_DATAOBJ_VARS {

   /**
    * The Persistence URL Prefix for the Table Boolean_DataObj_Vars
    */
   public static final String TABLE = "Boolean_DataObj_Vars";

   /**
    * The Column Name BOOLEAN_EXPRESSION_ID in Boolean_DataObj_Vars
    */
   public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";

   /**
    * The Column Index of BOOLEAN_EXPRESSION_ID in Boolean_DataObj_Vars
    */
   public static final int BOOLEAN_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name TEMPLATE_ID in Boolean_DataObj_Vars
    */
   public static final String TEMPLATE_ID = "TEMPLATE_ID";

   /**
    * The Column Index of TEMPLATE_ID in Boolean_DataObj_Vars
    */
   public static final int TEMPLATE_ID_IDX = 2;

   /**
    * The Column Name VARIABLE_NAME in Boolean_DataObj_Vars
    */
   public static final String VARIABLE_NAME = "VARIABLE_NAME";

   /**
    * The Column Index of VARIABLE_NAME in Boolean_DataObj_Vars
    */
   public static final int VARIABLE_NAME_IDX = 3;

   /**
    * The Column Name TABLE_NAME in Boolean_DataObj_Vars
    */
   public static final String TABLE_NAME = "TABLE_NAME";

   /**
    * The Column Index of TABLE_NAME in Boolean_DataObj_Vars
    */
   public static final int TABLE_NAME_IDX = 4;

   /**
    * The Column Name TABLE_ARRAY_INDEX in Boolean_DataObj_Vars
    */
   public static final String TABLE_ARRAY_INDEX = "TABLE_ARRAY_INDEX";

   /**
    * The Column Index of TABLE_ARRAY_INDEX in Boolean_DataObj_Vars
    */
   public static final int TABLE_ARRAY_INDEX_IDX = 5;

   /**
    * The Column Name COLUMN_NAME in Boolean_DataObj_Vars
    */
   public static final String COLUMN_NAME = "COLUMN_NAME";

   /**
    * The Column Index of COLUMN_NAME in Boolean_DataObj_Vars
    */
   public static final int COLUMN_NAME_IDX = 6;

   /**
    * The Column Name PATH_ID in Boolean_DataObj_Vars
    */
   public static final String PATH_ID = "PATH_ID";

   /**
    * The Column Index of PATH_ID in Boolean_DataObj_Vars
    */
   public static final int PATH_ID_IDX = 7;

   /**
    * Private so the class is never instantiated. Indexes run from 1 to 7 without gaps, in
    * declaration order. TABLE_NAME, COLUMN_NAME and PATH_ID sit at 4, 6 and 7 here but at 3, 4 and
    * 5 in Bool_DO_Vars, so an index from one class must not be used with the other.
    * TABLE_ARRAY_INDEX, at 5, is a column name, not a position.
    */
   private BOOLEAN_DATAOBJ_VARS(){

   // No default constructor


   }

}
