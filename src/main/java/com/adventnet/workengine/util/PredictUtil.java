/*
 * Holds marker string constants and builds a map that carries the workflow id on top of
 * WorkEngineUtil's workflow call stack.
 */
package com.adventnet.workengine.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class PredictUtil {

    public static final String TOO_MUCH_DATA_RECEIVED_IN_HTTP_API_CALL="TOO_MUCH_DATA_RECEIVED_IN_HTTP_API_CALL";
    public static final String QUERY_TAKING_MORE_THAN_ONE_MIN="QUERY_TAKING_MORE_THAN_ONE_MIN";
    public static final String TOO_MANY_ROW_FETCH="TOO_MANY_ROW_FETCH";

    public static Map<Object,Object> getCommentMap(){
        Map<Object,Object> map = new HashMap<>();
        Stack<Long> wfCallStack = WorkEngineUtil.workFlowCallStack.get();
        // When the stack is missing or empty, the returned map is empty.
        if(wfCallStack != null && !wfCallStack.isEmpty()){
            map.put("WORK_FLOW_ID",wfCallStack.peek());
        }
        return map;
    }
}
