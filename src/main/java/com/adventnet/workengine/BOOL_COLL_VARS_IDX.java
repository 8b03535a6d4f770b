package com.adventnet.workengine;

/**
 * The type class for the Bool_Coll_Vars_Idx Table .
 */
public final class BOOL_COLL_VARS_IDX {

   /**
    * The Persistence URL Prefix for the Table Bool_Coll_Vars_Idx
    */
   public static final String TABLE = "Bool_Coll_Vars_Idx";

   /**
    * The Column Name BOOLEAN_EXPRESSION_ID in Bool_Coll_Vars_Idx
    */
   public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";

   /**
    * The Column Index of BOOLEAN_EXPRESSION_ID in Bool_Coll_Vars_Idx
    */
   public static final int BOOLEAN_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name INDEX_EXPRESSION_ID in Bool_Coll_Vars_Idx
    */
   public static final String INDEX_EXPRESSION_ID = "INDEX_EXPRESSION_ID";

   /**
    * The Column Index of INDEX_EXPRESSION_ID in Bool_Coll_Vars_Idx
    */
   public static final int INDEX_EXPRESSION_ID_IDX = 2;

   /**
    * Private so the class is never instantiated. The _IDX in the class name comes from the table
    * name Bool_Coll_Vars_Idx and is not a column index. Its columns are BOOLEAN_EXPRESSION_ID at 1
    * and INDEX_EXPRESSION_ID at 2.
    */
   private BOOL_COLL_VARS_IDX(){

   // No default constructor


   }

}
