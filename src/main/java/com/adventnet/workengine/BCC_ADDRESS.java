package com.adventnet.workengine;

/**
 * The type class for the BCC_Address Table .
 */
public final class BCC_ADDRESS {

   /**
    * The Persistence URL Prefix for the Table BCC_Address
    */
   public static final String TABLE = "BCC_Address";

   /**
    * The Column Name INPUT_ID in BCC_Address
    */
   public static final String INPUT_ID = "INPUT_ID";

   /**
    * The Column Index of INPUT_ID in BCC_Address
    */
   public static final int INPUT_ID_IDX = 1;

   /**
    * The Column Name BCC_ADDRESS in BCC_Address
    */
   public static final String BCC_ADDRESS = "BCC_ADDRESS";

   /**
    * The Column Index of BCC_ADDRESS in BCC_Address
    */
   public static final int BCC_ADDRESS_IDX = 2;

   /**
    * Private so the class is never instantiated. The BCC_ADDRESS constant shares the class name,
    * so outside code writes it as BCC_ADDRESS.BCC_ADDRESS; its index is 2.
    */
   private BCC_ADDRESS(){

   // No default constructor


   }

}
