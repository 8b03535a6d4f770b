package com.adventnet.workengine;

/**
 * The type class for the Annotation_Group Table .
 */
public final class ANNOTATION_GROUP {

   /**
    * The Persistence URL Prefix for the Table Annotation_Group
    */
   public static final String TABLE = "Annotation_Group";

   /**
    * The Column Name VARIABLE_GROUP_ID in Annotation_Group
    */
   public static final String VARIABLE_GROUP_ID = "VARIABLE_GROUP_ID";

   /**
    * The Column Index of VARIABLE_GROUP_ID in Annotation_Group
    */
   public static final int VARIABLE_GROUP_ID_IDX = 1;

   /**
    * The Column Name WORKFLOW_TEMPLATE_ID in Annotation_Group
    */
   public static final String WORKFLOW_TEMPLATE_ID = "WORKFLOW_TEMPLATE_ID";

   /**
    * The Column Index of WORKFLOW_TEMPLATE_ID in Annotation_Group
    */
   public static final int WORKFLOW_TEMPLATE_ID_IDX = 2;

   /**
    * The Column Name ANNOTATION_TYPE in Annotation_Group
    */
   public static final String ANNOTATION_TYPE = "ANNOTATION_TYPE";

   /**
    * The Column Index of ANNOTATION_TYPE in Annotation_Group
    */
   public static final int ANNOTATION_TYPE_IDX = 3;

   /**
    * Private so the class is never instantiated; it only carries constants. Column indexes count
    * from 1 in declaration order, so ANNOTATION_TYPE is third and ANNOTATION_TYPE_IDX is 3.
    */
   private ANNOTATION_GROUP(){

   // No default constructor


   }

}
