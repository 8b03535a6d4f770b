package com.adventnet.workengine;

/**
 * Column names and 1-based positions for JSAlert_Task. There are two columns, at positions 1 and
 * 2.
 */
public final class JSALERT_TASK
{
    private JSALERT_TASK(){}

    /**
     * JSAlert keeps its capitals, so copy this string as written.
     */
    public static final String TABLE      = "JSAlert_Task";

/**
  * STRING
  */
    public static final String TASK_TEMPLATE_ID  = "TASK_TEMPLATE_ID";
    /**
     * <pre>
     *   The field acts as a Workflow template Id
     * </pre>
     */
    public static final int TASK_TEMPLATE_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String EXPRESSION_ID  = "EXPRESSION_ID";
    /**
     * <pre>
     *   The field represents the ID of the expression that has to returned back to Template
     * </pre>
     */
    public static final int EXPRESSION_ID_IDX  = 2;
}
