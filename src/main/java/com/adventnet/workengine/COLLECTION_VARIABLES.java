package com.adventnet.workengine;

/**
 * The type class for the Collection_Variables Table .
 */
public final class COLLECTION_VARIABLES {

   /**
    * The Persistence URL Prefix for the Table Collection_Variables
    */
   public static final String TABLE = "Collection_Variables";

   /**
    * The Column Name TEMPLATE_ID in Collection_Variables
    */
   public static final String TEMPLATE_ID = "TEMPLATE_ID";

   /**
    * The Column Index of TEMPLATE_ID in Collection_Variables
    */
   public static final int TEMPLATE_ID_IDX = 1;

   /**
    * The Column Name VARIABLE_NAME in Collection_Variables
    */
   public static final String VARIABLE_NAME = "VARIABLE_NAME";

   /**
    * The Column Index of VARIABLE_NAME in Collection_Variables
    */
   public static final int VARIABLE_NAME_IDX = 2;

   /**
    * The Column Name TABLE_NAME in Collection_Variables
    */
   public static final String TABLE_NAME = "TABLE_NAME";

   /**
    * The Column Index of TABLE_NAME in Collection_Variables
    */
   public static final int TABLE_NAME_IDX = 3;

   /**
    * Private so the class is never instantiated. Here TEMPLATE_ID is the first column, at index 1.
    * Tables that also carry BOOLEAN_EXPRESSION_ID, such as Boolean_Coll_Vars, shift it to 2.
    */
   private COLLECTION_VARIABLES(){

   // No default constructor


   }

}
