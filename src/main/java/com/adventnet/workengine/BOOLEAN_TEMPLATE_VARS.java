package com.adventnet.workengine;

/**
 * The type class for the Boolean_Template_Vars Table .
 */
public final class BOOLEAN_TEMPLATE_VARS {

   /**
    * The Persistence URL Prefix for the Table Boolean_Template_Vars
    */
   public static final String TABLE = "Boolean_Template_Vars";

   /**
    * The Column Name BOOLEAN_EXPRESSION_ID in Boolean_Template_Vars
    */
   public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";

   /**
    * The Column Index of BOOLEAN_EXPRESSION_ID in Boolean_Template_Vars
    */
   public static final int BOOLEAN_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name TEMPLATE_ID in Boolean_Template_Vars
    */
   public static final String TEMPLATE_ID = "TEMPLATE_ID";

   /**
    * The Column Index of TEMPLATE_ID in Boolean_Template_Vars
    */
   public static final int TEMPLATE_ID_IDX = 2;

   /**
    * The Column Name VARIABLE_NAME in Boolean_Template_Vars
    */
   public static final String VARIABLE_NAME = "VARIABLE_NAME";

   /**
    * The Column Index of VARIABLE_NAME in Boolean_Template_Vars
    */
   public static final int VARIABLE_NAME_IDX = 3;

   /**
    * Private so the class is never instantiated. It has the same three leading columns as
    * Boolean_Coll_Vars, with the same indexes 1 to 3. It lacks ATTRIBUTE_NAME, so there is no
    * index 4.
    */
   private BOOLEAN_TEMPLATE_VARS(){

   // No default constructor


   }

}
