package com.adventnet.workengine;

/**
 * The type class for the Arguments Table .
 */
public final class ARGUMENTS {

   /**
    * The Persistence URL Prefix for the Table Arguments
    */
   public static final String TABLE = "Arguments";

   /**
    * The Column Name ARGUMENT_ID in Arguments
    */
   public static final String ARGUMENT_ID = "ARGUMENT_ID";

   /**
    * The Column Index of ARGUMENT_ID in Arguments
    */
   public static final int ARGUMENT_ID_IDX = 1;

   /**
    * Private so the class is never instantiated. Its single column, ARGUMENT_ID, has index 1.
    */
   private ARGUMENTS(){

   // No default constructor


   }

}
