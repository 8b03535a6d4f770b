package com.adventnet.workengine;

/**
 * The type class for the Boolean_Coll_Vars Table .
 */
public final class BOOLEAN_COLL_VARS {

   /**
    * The Persistence URL Prefix for the Table Boolean_Coll_Vars
    */
   public static final String TABLE = "Boolean_Coll_Vars";

   /**
    * The Column Name BOOLEAN_EXPRESSION_ID in Boolean_Coll_Vars
    */
   public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";

   /**
    * The Column Index of BOOLEAN_EXPRESSION_ID in Boolean_Coll_Vars
    */
   public static final int BOOLEAN_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name TEMPLATE_ID in Boolean_Coll_Vars
    */
   public static final String TEMPLATE_ID = "TEMPLATE_ID";

   /**
    * The Column Index of TEMPLATE_ID in Boolean_Coll_Vars
    */
   public static final int TEMPLATE_ID_IDX = 2;

   /**
    * The Column Name VARIABLE_NAME in Boolean_Coll_Vars
    */
   public static final String VARIABLE_NAME = "VARIABLE_NAME";

   /**
    * The Column Index of VARIABLE_NAME in Boolean_Coll_Vars
    */
   public static final int VARIABLE_NAME_IDX = 3;

   /**
    * The Column Name ATTRIBUTE_NAME in Boolean_Coll_Vars
    */
   public static final String ATTRIBUTE_NAME = "ATTRIBUTE_NAME";

   /**
    * The Column Index of ATTRIBUTE_NAME in Boolean_Coll_Vars
    */
   public static final int ATTRIBUTE_NAME_IDX = 4;

   /**
    * Private so the class is never instantiated. Indexes are 1-based. TEMPLATE_ID and
    * VARIABLE_NAME are 2 and 3 here, one higher than in Collection_Variables, because
    * BOOLEAN_EXPRESSION_ID takes position 1. ATTRIBUTE_NAME is 4.
    */
   private BOOLEAN_COLL_VARS(){

   // No default constructor


   }

}
