package com.adventnet.workengine;

/**
 * The type class for the Bool_Time_Comp_TimeConst Table .
 */
public final class BOOL_TIME_COMP_TIMECONST {

   /**
    * The Persistence URL Prefix for the Table Bool_Time_Comp_TimeConst
    */
   public static final String TABLE = "Bool_Time_Comp_TimeConst";

   /**
    * The Column Name BOOLEAN_EXPRESSION_ID in Bool_Time_Comp_TimeConst
    */
   public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";

   /**
    * The Column Index of BOOLEAN_EXPRESSION_ID in Bool_Time_Comp_TimeConst
    */
   public static final int BOOLEAN_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name LEFT_TIME_EXPRESSION_ID in Bool_Time_Comp_TimeConst
    */
   public static final String LEFT_TIME_EXPRESSION_ID = "LEFT_TIME_EXPRESSION_ID";

   /**
    * The Column Index of LEFT_TIME_EXPRESSION_ID in Bool_Time_Comp_TimeConst
    */
   public static final int LEFT_TIME_EXPRESSION_ID_IDX = 2;

   /**
    * The Column Name OPERATOR in Bool_Time_Comp_TimeConst
    */
   public static final String OPERATOR = "OPERATOR";

   /**
    * The Column Index of OPERATOR in Bool_Time_Comp_TimeConst
    */
   public static final int OPERATOR_IDX = 3;

   /**
    * The Column Name DATE_TIME_CONSTANT in Bool_Time_Comp_TimeConst
    */
   public static final String DATE_TIME_CONSTANT = "DATE_TIME_CONSTANT";

   /**
    * The Column Index of DATE_TIME_CONSTANT in Bool_Time_Comp_TimeConst
    */
   public static final int DATE_TIME_CONSTANT_IDX = 4;

   /**
    * Private so the class is never instantiated. Indexes are 1-based: LEFT_TIME_EXPRESSION_ID is
    * 2, OPERATOR is 3 and DATE_TIME_CONSTANT is 4. Bool_Time_Comp_DateConst uses the same first
    * three columns and index values but names its fourth DATE_CONSTANT.
    */
   private BOOL_TIME_COMP_TIMECONST(){

   // No default constructor


   }

}
