package com.adventnet.workengine;

/**
 * The type class for the Arguments_List Table .
 */
public final class ARGUMENTS_LIST {

   /**
    * The Persistence URL Prefix for the Table Arguments_List
    */
   public static final String TABLE = "Arguments_List";

   /**
    * The Column Name ARGUMENT_ID in Arguments_List
    */
   public static final String ARGUMENT_ID = "ARGUMENT_ID";

   /**
    * The Column Index of ARGUMENT_ID in Arguments_List
    */
   public static final int ARGUMENT_ID_IDX = 1;

   /**
    * The Column Name ARGUMENT_NAME in Arguments_List
    */
   public static final String ARGUMENT_NAME = "ARGUMENT_NAME";

   /**
    * The Column Index of ARGUMENT_NAME in Arguments_List
    */
   public static final int ARGUMENT_NAME_IDX = 2;

   /**
    * The Column Name ARGUMENT_VALUE in Arguments_List
    */
   public static final String ARGUMENT_VALUE = "ARGUMENT_VALUE";

   /**
    * The Column Index of ARGUMENT_VALUE in Arguments_List
    */
   public static final int ARGUMENT_VALUE_IDX = 3;

   /**
    * Private so the class is never instantiated. ARGUMENT_ID shares its name with the Arguments
    * column. Indexes are 1-based, so ARGUMENT_VALUE, the third column, is 3.
    */
   private ARGUMENTS_LIST(){

   // No default constructor


   }

}
