package com.adventnet.workengine;

/**
 * The type class for the Annotation_Type_Introduce Table .
 */
public final class ANNOTATION_TYPE_INTRODUCE {

   /**
    * The Persistence URL Prefix for the Table Annotation_Type_Introduce
    */
   public static final String TABLE = "Annotation_Type_Introduce";

   /**
    * The Column Name VARIABLE_GROUP_ID in Annotation_Type_Introduce
    */
   public static final String VARIABLE_GROUP_ID = "VARIABLE_GROUP_ID";

   /**
    * The Column Index of VARIABLE_GROUP_ID in Annotation_Type_Introduce
    */
   public static final int VARIABLE_GROUP_ID_IDX = 1;

   /**
    * The Column Name ENSURE_UNIQUE in Annotation_Type_Introduce
    */
   public static final String ENSURE_UNIQUE = "ENSURE_UNIQUE";

   /**
    * The Column Index of ENSURE_UNIQUE in Annotation_Type_Introduce
    */
   public static final int ENSURE_UNIQUE_IDX = 2;

   /**
    * Private so the class is never instantiated. Indexes are 1-based: VARIABLE_GROUP_ID is 1 and
    * ENSURE_UNIQUE is 2.
    */
   private ANNOTATION_TYPE_INTRODUCE(){

   // No default constructor


   }

}
