package com.adventnet.workengine;

/**
 * The type class for the Annotation_Type_Fetch Table .
 */
public final class ANNOTATION_TYPE_FETCH {

   /**
    * The Persistence URL Prefix for the Table Annotation_Type_Fetch
    */
   public static final String TABLE = "Annotation_Type_Fetch";

   /**
    * The Column Name VARIABLE_GROUP_ID in Annotation_Type_Fetch
    */
   public static final String VARIABLE_GROUP_ID = "VARIABLE_GROUP_ID";

   /**
    * The Column Index of VARIABLE_GROUP_ID in Annotation_Type_Fetch
    */
   public static final int VARIABLE_GROUP_ID_IDX = 1;

   /**
    * The Column Name ASSUMED_UNIQUE in Annotation_Type_Fetch
    */
   public static final String ASSUMED_UNIQUE = "ASSUMED_UNIQUE";

   /**
    * The Column Index of ASSUMED_UNIQUE in Annotation_Type_Fetch
    */
   public static final int ASSUMED_UNIQUE_IDX = 2;

   /**
    * The Column Name DEPENDENT in Annotation_Type_Fetch
    */
   public static final String DEPENDENT = "DEPENDENT";

   /**
    * The Column Index of DEPENDENT in Annotation_Type_Fetch
    */
   public static final int DEPENDENT_IDX = 3;

   /**
    * The Column Name ADD_TO_CONTEXT in Annotation_Type_Fetch
    */
   public static final String ADD_TO_CONTEXT = "ADD_TO_CONTEXT";

   /**
    * The Column Index of ADD_TO_CONTEXT in Annotation_Type_Fetch
    */
   public static final int ADD_TO_CONTEXT_IDX = 4;

   /**
    * Private so the class is never instantiated. Each index is the column's 1-based position, and
    * they run 1 to 4 with no gaps. ADD_TO_CONTEXT is the fourth and last column, so
    * ADD_TO_CONTEXT_IDX is 4.
    */
   private ANNOTATION_TYPE_FETCH(){

   // No default constructor


   }

}
