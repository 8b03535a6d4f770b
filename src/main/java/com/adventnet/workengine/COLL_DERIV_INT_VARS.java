package com.adventnet.workengine;

/**
 * The type class for the Coll_Deriv_Int_Vars Table .
 */
public final class COLL_DERIV_INT_VARS {

   /**
    * The Persistence URL Prefix for the Table Coll_Deriv_Int_Vars
    */
   public static final String TABLE = "Coll_Deriv_Int_Vars";

   /**
    * The Column Name INTEGRAL_EXPRESSION_ID in Coll_Deriv_Int_Vars
    */
   public static final String INTEGRAL_EXPRESSION_ID = "INTEGRAL_EXPRESSION_ID";

   /**
    * The Column Index of INTEGRAL_EXPRESSION_ID in Coll_Deriv_Int_Vars
    */
   public static final int INTEGRAL_EXPRESSION_ID_IDX = 1;

   /**
    * The Column Name COLL_EXPRESSION_ID in Coll_Deriv_Int_Vars
    */
   public static final String COLL_EXPRESSION_ID = "COLL_EXPRESSION_ID";

   /**
    * The Column Index of COLL_EXPRESSION_ID in Coll_Deriv_Int_Vars
    */
   public static final int COLL_EXPRESSION_ID_IDX = 2;

   /**
    * Private so the class is never instantiated. There are two columns: INTEGRAL_EXPRESSION_ID at
    * 1 and COLL_EXPRESSION_ID at 2. This table has no BOOLEAN_EXPRESSION_ID column.
    */
   private COLL_DERIV_INT_VARS(){

   // No default constructor


   }

}
