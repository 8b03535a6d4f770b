package com.adventnet.workengine;

/**
 * The type class for the Bool_DO_Vars Table .
 */
public final class BOOL_DO_VARS {

   /**
    * The Persistence URL Prefix for the Table Bool_DO_Vars
    */
   public static final String TABLE = "Bool_DO_Vars";

   /**
    * The Column Name BOOLEAN_EXPRESSION_ID in Bool_DO_Vars
    */
   public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";

   /**
    * The Column Index of BOOLEAN_EXPRESSION_ID in Bool_DO_Vars
    */
   public static final int BOOLEAN_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name DATAOBJ_EXPRESSION_ID in Bool_DO_Vars
    */
   public static final String DATAOBJ_EXPRESSION_ID = "DATAOBJ_EXPRESSION_ID";

   /**
    * The Column Index of DATAOBJ_EXPRESSION_ID in Bool_DO_Vars
    */
   public static final int DATAOBJ_EXPRESSION_ID_IDX = 2;

   /**
    * The Column Name TABLE_NAME in Bool_DO_Vars
    */
   public static final String TABLE_NAME = "TABLE_NAME";

   /**
    * The Column Index of TABLE_NAME in Bool_DO_Vars
    */
   public static final int TABLE_NAME_IDX = 3;

   /**
    * The Column Name COLUMN_NAME in Bool_DO_Vars
    */
   public static final String COLUMN_NAME = "COLUMN_NAME";

   /**
    * The Column Index of COLUMN_NAME in Bool_DO_Vars
    */
   public static final int COLUMN_NAME_IDX = 4;

   /**
    * The Column Name PATH_ID in Bool_DO_Vars
    */
   public static final String PATH_ID = "PATH_ID";

   /**
    * The Column Index of PATH_ID in Bool_DO_Vars
    */
   public static final int PATH_ID_IDX = 5;

   /**
    * Private so the class is never instantiated. Indexes run 1 to 5 in declaration order.
    * TABLE_NAME is 3 and COLUMN_NAME is 4 here, not 4 and 6 as in Boolean_DataObj_Vars. This table
    * has DATAOBJ_EXPRESSION_ID at 2 where that one has the template and variable columns.
    */
   private BOOL_DO_VARS(){

   // No default constructor


   }

}
