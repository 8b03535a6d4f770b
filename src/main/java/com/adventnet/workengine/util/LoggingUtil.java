package com.adventnet.workengine.util;

import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.WorkFlowMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the log entry written at the end of a workflow run about the limits the run reached.
 */
public class LoggingUtil {

    private LoggingUtil() {
    }

    /**
     * Returns "" when the run neither reached the statement limit nor recorded a task stopped by a
     * limit (WorkFlowContext.addLoggingInfo). Otherwise returns a JSON object with the workflow
     * name, the count of statements executed, whether the statement limit was reached, the
     * recorded tasks (each with its Task Data, Task Type, Failure Reason and Executed Time) and the
     * time of logging in the user's time zone (the server's when the user's is not known).
     */
    public static String constructJSONString(WorkFlowContext wfContext, boolean taskExceeds, String userTimeZone) {
        List loggingInfo = wfContext.getLoggingInfo();
        if (!taskExceeds && loggingInfo.isEmpty()) {
            return "";
        }
        WorkFlowMessage message = wfContext.getMessage();
        JSONArray tasks = new JSONArray();
        Iterator itr = loggingInfo.iterator();
        while (itr.hasNext()) {
            tasks.put(new JSONObject((HashMap) itr.next()));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (userTimeZone != null) {
            format.setTimeZone(TimeZone.getTimeZone(userTimeZone));
        }
        JSONObject json = new JSONObject();
        json.put("Workflow Name", message.getWorkFlowName());
        json.put("Statements Executed", message.getWorkFlowStatementExecuted());
        json.put("Statement Limit Reached", taskExceeds);
        json.put("Task Limit Details", tasks);
        json.put("Logged Time", format.format(new Date()));
        return json.toString();
    }
}
