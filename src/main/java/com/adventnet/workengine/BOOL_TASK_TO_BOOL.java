package com.adventnet.workengine;

/**
 * The type class for the Bool_Task_To_Bool Table .
 */
public final class BOOL_TASK_TO_BOOL {

   /**
    * The Persistence URL Prefix for the Table Bool_Task_To_Bool
    */
   public static final String TABLE = "Bool_Task_To_Bool";

   /**
    * The Column Name BOOLEAN_EXPRESSION_ID in Bool_Task_To_Bool
    */
   public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";

   /**
    * The Column Index of BOOLEAN_EXPRESSION_ID in Bool_Task_To_Bool
    */
   public static final int BOOLEAN_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name TASK_TEMPLATE_ID in Bool_Task_To_Bool
    */
   public static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID";

   /**
    * The Column Index of TASK_TEMPLATE_ID in Bool_Task_To_Bool
    */
   public static final int TASK_TEMPLATE_ID_IDX = 2;

   /**
    * Private so the class is never instantiated. There are only two columns: BOOLEAN_EXPRESSION_ID
    * at 1 and TASK_TEMPLATE_ID at 2.
    */
   private BOOL_TASK_TO_BOOL(){

   // No default constructor


   }

}
