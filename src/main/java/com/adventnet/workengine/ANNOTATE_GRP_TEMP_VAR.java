package com.adventnet.workengine;

/**
 * The type class for the Annotate_Grp_Temp_Var Table .
 */
public final class ANNOTATE_GRP_TEMP_VAR {

   /**
    * The Persistence URL Prefix for the Table Annotate_Grp_Temp_Var
    */
   public static final String TABLE = "Annotate_Grp_Temp_Var";

   /**
    * The Column Name VARIABLE_GROUP_ID in Annotate_Grp_Temp_Var
    */
   public static final String VARIABLE_GROUP_ID = "VARIABLE_GROUP_ID";

   /**
    * The Column Index of VARIABLE_GROUP_ID in Annotate_Grp_Temp_Var
    */
   public static final int VARIABLE_GROUP_ID_IDX = 1;

   /**
    * The Column Name TEMPLATE_ID in Annotate_Grp_Temp_Var
    */
   public static final String TEMPLATE_ID = "TEMPLATE_ID";

   /**
    * The Column Index of TEMPLATE_ID in Annotate_Grp_Temp_Var
    */
   public static final int TEMPLATE_ID_IDX = 2;

   /**
    * The Column Name VARIABLE_NAME in Annotate_Grp_Temp_Var
    */
   public static final String VARIABLE_NAME = "VARIABLE_NAME";

   /**
    * The Column Index of VARIABLE_NAME in Annotate_Grp_Temp_Var
    */
   public static final int VARIABLE_NAME_IDX = 3;

   /**
    * Private so this holder of names is never instantiated. The _IDX values are 1-based and follow
    * the column order above, so VARIABLE_NAME, the third column, has index 3. Keep them in step if
    * columns are added or reordered.
    */
   private ANNOTATE_GRP_TEMP_VAR(){

   // No default constructor


   }

}
