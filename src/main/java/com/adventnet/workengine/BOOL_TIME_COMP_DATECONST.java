package com.adventnet.workengine;

/**
 * The type class for the Bool_Time_Comp_DateConst Table .
 */
public final class BOOL_TIME_COMP_DATECONST {

   /**
    * The Persistence URL Prefix for the Table Bool_Time_Comp_DateConst
    */
   public static final String TABLE = "Bool_Time_Comp_DateConst";

   /**
    * The Column Name BOOLEAN_EXPRESSION_ID in Bool_Time_Comp_DateConst
    */
   public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";

   /**
    * The Column Index of BOOLEAN_EXPRESSION_ID in Bool_Time_Comp_DateConst
    */
   public static final int BOOLEAN_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name LEFT_TIME_EXPRESSION_ID in Bool_Time_Comp_DateConst
    */
   public static final String LEFT_TIME_EXPRESSION_ID = "LEFT_TIME_EXPRESSION_ID";

   /**
    * The Column Index of LEFT_TIME_EXPRESSION_ID in Bool_Time_Comp_DateConst
    */
   public static final int LEFT_TIME_EXPRESSION_ID_IDX = 2;

   /**
    * The Column Name OPERATOR in Bool_Time_Comp_DateConst
    */
   public static final String OPERATOR = "OPERATOR";

   /**
    * The Column Index of OPERATOR in Bool_Time_Comp_DateConst
    */
   public static final int OPERATOR_IDX = 3;

   /**
    * The Column Name DATE_CONSTANT in Bool_Time_Comp_DateConst
    */
   public static final String DATE_CONSTANT = "DATE_CONSTANT";

   /**
    * The Column Index of DATE_CONSTANT in Bool_Time_Comp_DateConst
    */
   public static final int DATE_CONSTANT_IDX = 4;

   /**
    * Private so the class is never instantiated. The layout matches Bool_Time_Comp_TimeConst,
    * except that position 4 is DATE_CONSTANT here and DATE_TIME_CONSTANT there. The name strings
    * differ, so each class's constant names only its own table's column.
    */
   private BOOL_TIME_COMP_DATECONST(){

   // No default constructor


   }

}
