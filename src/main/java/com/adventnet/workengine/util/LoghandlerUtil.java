/*
 * Builds JSON log entries for function runs, schedules, form and view scripts, email data, info
 * messages and service integrations, and stores each one as a single Cassandra column through
 * writeToDLogs. Each logging method stamps the current time and hour, fills a Loghandler with the
 * service code, app, user and type, and hands it to writeToDLogs. writeToDLogs derives the row key
 * from the space id and app id, and the column name from the filter key and log time. It also
 * picks the TTL from the type. The static lookup maps, filled once when the class loads, turn
 * service names, log type names and action codes into the numbers and labels the entries carry.
 * Most methods log JSON and write failures at INFO and return, while serviceIntegLog passes them
 * on to its caller.
 */
package com.adventnet.workengine.util;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.newcassandracluster.CassandraConnectionHandler;
import com.adventnet.workengine.objects.Loghandler;
import com.adventnet.workengine.service.ClientServiceFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.prettyprint.cassandra.serializers.CompositeSerializer;
import me.prettyprint.cassandra.serializers.IntegerSerializer;
import me.prettyprint.cassandra.serializers.LongSerializer;
import me.prettyprint.cassandra.serializers.StringSerializer;
import me.prettyprint.hector.api.Keyspace;
import me.prettyprint.hector.api.beans.HColumn;
import me.prettyprint.hector.api.factory.HFactory;
import me.prettyprint.hector.api.mutation.Mutator;

import org.json.JSONException;
import org.json.JSONObject;

public class LoghandlerUtil {
    
    /**
     * The class holds only static members, so it is never instantiated.
     */
    private LoghandlerUtil(){
    }
    
    private static Logger out = Logger.getLogger(LoghandlerUtil.class.getName());
    
    /**
     * writeToDLogs uses LS to serialise the Long column name and SS for the String value and row
     * key.
     */
    public static final StringSerializer SS = StringSerializer.get();
    public static final LongSerializer LS = LongSerializer.get();
    public static final IntegerSerializer IS = IntegerSerializer.get();
    public static final CompositeSerializer CS = new CompositeSerializer();
    
    public static final String KS = "ZCreator";
    /**
     * writeToDLogs places EN_KEY between and after the parts of each DLogs row key.
     */
    public static final String EN_KEY = "yekne";//EN->Entity
    public static final String SUB_EN_KEY = EN_KEY + "bus"; //Sub Entity
    public static final String SC_EN_KEY = EN_KEY + "cs";
    
    public static final String D_LOGS_CF = "DLogs";
    
    /**
     * TTLs are in seconds, at 86400 seconds per day, so 90*86400 is 7,776,000 seconds.
     * writeToDLogs chooses among D_LOGS_TTL, SCHEDULE_LOGS_TTL, SCRIPT_LOGS_TTL and
     * EMAILDATA_LOGS_TTL.
     */
    public static final int D_LOGS_TTL = 90*86400;// 90 days
    public static final int SCHEDULE_LOGS_TTL = 90*86400;// 90 days
    public static final int SCRIPT_LOGS_TTL = 30*86400;// 30 days
    public static final int API_LOGS_TTL = 7*86400;// 7 days
    public static final int EMAILDATA_LOGS_TTL = 7*86400;// 7 days
    public static final int USAGEPROP_LOGS_TTL = 15*86400;// 15 days
    
    /**
     * These keys are the values of usagePropMap, which the static initializer fills.
     */
    public static final int TASK_EXEC_LIMIT_EMAIL_KEY = 201;
    public static final int TASK_EXEC_LIMIT_GETURL_KEY = 202;
    public static final int TASK_EXEC_LIMIT_POSTURL_KEY = 203;
    public static final int TASK_EXEC_LIMIT_ADDROW_KEY = 204;
    public static final int TASK_EXEC_LIMIT_INVOKEURL_KEY = 205;
    
    public static final String OVERFLOW_COUNT_KEY = "overflowCount";
    
    public static final String USAGE_PROP_CF = "ZCUsageProperties";
    
    /**
     * These lookup maps are public and mutable and are filled in the static initializer below, so
     * any later change is seen by every caller.
     */
    public static HashMap<String, Integer> serNameMap = new HashMap<String, Integer>();
    public static HashMap<String, Integer> searchTypeMap = new HashMap<String, Integer>();
    public static HashMap<String, Integer> periodMap = new HashMap<String, Integer>(); 
    public static HashMap<Integer, String> actionTypeMap = new HashMap<Integer, String>();
    public static HashMap<Integer, Integer> usagePropMap = new HashMap<Integer, Integer>();
    
    static {
        // The service codes 1 and 2 are the values getFilterKey switches on. The searchTypeMap
        // codes 1 to 6 match its inner cases, so "Functions" gives 3, which gives filter key
        // "103".
        serNameMap.put("ZohoCreator",1);
        serNameMap.put("ZohoCRM",2);
        //Type initialization
        searchTypeMap.put("Schedules", 1);
        searchTypeMap.put("LiveActions", 2);
        searchTypeMap.put("Functions",3);
        searchTypeMap.put("EmailData", 4);
        searchTypeMap.put("Integration", 5);
        searchTypeMap.put("PushNotification", 6);
        periodMap.put("Last One Hour", 1);
        periodMap.put("Last One Day", 2);
        periodMap.put("Last One Week", 3);
        periodMap.put("Last One Month", 4);
        periodMap.put("Last Three Months", 5);
        //Action Type Initialization
        actionTypeMap.put(0, "Custom Action");
        actionTypeMap.put(1, "On Validate");
        actionTypeMap.put(2, "On Success");
        actionTypeMap.put(3, "On Load");
        actionTypeMap.put(10, "On Update");
        actionTypeMap.put(11, "On User Input");
        actionTypeMap.put(12, "On Edit - On Validate");
        actionTypeMap.put(13, "On Edit - On Success");
	actionTypeMap.put(14, "On Edit - On Load");
	actionTypeMap.put(15, "On Delete - Validate");
	actionTypeMap.put(16, "On Delete - On Success");
	actionTypeMap.put(17, "HTML Page");
	actionTypeMap.put(18, "Formula Updation");
	actionTypeMap.put(22, "On Success Notification");
	actionTypeMap.put(51, "On Click");
	// Small codes map to the task-limit keys 201 to 205. For example, code 3 gives
	// TASK_EXEC_LIMIT_GETURL_KEY, 202.
	usagePropMap.put(1, TASK_EXEC_LIMIT_EMAIL_KEY);
	usagePropMap.put(3, TASK_EXEC_LIMIT_GETURL_KEY);
	usagePropMap.put(4, TASK_EXEC_LIMIT_POSTURL_KEY);
	usagePropMap.put(6, TASK_EXEC_LIMIT_ADDROW_KEY);
	usagePropMap.put(7, TASK_EXEC_LIMIT_INVOKEURL_KEY);
    }

    /**
     * Every DLogs write gets its keyspace here, at consistency level ONE.
     */
    public static Keyspace getWriteKeySpace() {
        return CassandraConnectionHandler.getWriteKeySpace(CassandraConnectionHandler.ONE_CONSISTENCY_LEVEL);
    }

    public static Keyspace getReadKeySpace() {
        return CassandraConnectionHandler.getReadKeySpace(CassandraConnectionHandler.ONE_CONSISTENCY_LEVEL);
    }

    /**
     * filter take the value
     * 
     * @param serName the name of the service
     * @param type filterType eg like Scheduler, formScript etc
     * @return the filterKey for the corresponding service and filterType
     */
    public static String getFilterKey(Integer serName, Integer type) {
        // The result is null for a service other than 1 or 2, or for service 1 with a type outside
        // 1 to 6. A null key turns into "null" in writeToDLogs, so Long.parseLong there throws
        // NumberFormatException. A null serName fails when the switch unboxes it.
        String returnValue = null;
        // For service 1 the key is "10" followed by the type code. Service 2 always gets "203",
        // whatever the type.
        switch (serName) {//No i18N
            case 1://No i18N
                // filter take the value as integer
                switch (type) {//No i18N
                    case 1://Scheduler
                        returnValue = "101";//No i18N
                        break;
                    case 2://LiveActions
                        returnValue = "102";//No i18N
                        break;
                    case 3://Function
                        returnValue = "103";//No i18N
                        break;
                    case 4://Email data logs
                        returnValue = "104";//No i18N
                        break;
                    case 5://Integrations
                        returnValue = "105";//No i18N
                        break;
                    case 6://Push Notification
                        returnValue = "106";//No i18N
                        break;
                    default:
                        break;
                }
                break;//Type Breaking
            case 2://No i18N
                returnValue = "203";
                break;//Type Breaking
            default:
                break;
        }
        return returnValue;
    }

    /**
     * Returns the stack trace of the throwable, using the real cause of a WorkEngineException when present
     */
    public static String getStackTraceAsString(Throwable ex){
        // The real cause of a WorkEngineException is printed in its place, so the trace shows the
        // underlying failure. A null ex throws NullPointerException at printStackTrace.
        if(ex instanceof WorkEngineException){
            ex = ((WorkEngineException)ex).getRealCause() != null ? ((WorkEngineException)ex).getRealCause() : ex;
        }
        final ByteArrayOutputStream bas = new ByteArrayOutputStream();
        final PrintStream s = new PrintStream(bas);
        ex.printStackTrace(s);
        return bas.toString();
    }

    /**
     * Log the function actions and errors in Cassandra
     *
     * @param e The error raised by the function
     * @param serName The service Name
     * @param nameSpace The namespace
     * @param fnName The function name
     */
    public static void apiFunctionLog(Throwable e, String serName, String nameSpace,
            String fnName, Long appID, String zuid) {
        String stackTrace = getStackTraceAsString(e);
        // logHour counts whole hours since the epoch. For example, 7,200,000 ms divided by
        // 3,600,000 gives hour 2.
        Long logHour = System.currentTimeMillis() / 3600000;
        Long logTime = System.currentTimeMillis();
        Loghandler errorLog =  new Loghandler();
        JSONObject json = new JSONObject();
        // A WorkEngineException supplies its message chain through ErrorUtil. Any other throwable
        // gets the single placeholder entry "No Log", which also becomes the LogTree.
        List<String> errMsgList = (e instanceof WorkEngineException)?ErrorUtil.getErrorMessage((WorkEngineException)e):new ArrayList<String>(){{add("No Log");}};
        try {
            json.put("serviceName",serName);
            json.put("Error","Unable to execute function");
            // A non-null plain throwable gives its own message as the Reason, and a
            // WorkEngineException gives the first entry of its message list. A null e never gets
            // this far, because getStackTraceAsString above throws on it.
            json.put("Reason",!(e instanceof WorkEngineException) && null != e ? e.getMessage() : errMsgList.get(0));
            json.put("Namespace", nameSpace);
            json.put("Function", fnName);
            json.put("LogTime",logTime);
            json.put("stackTrace",stackTrace);
            json.put("LogTree", ClientServiceFactory.getInstance().getAlignedErrorMessage(errMsgList));
        } catch (JSONException e2) {
            out.log(Level.INFO,"Error",e2);
        }
        String details = json.toString();
        errorLog.setDetails(details);
        // A name missing from serNameMap sets a null service code, which makes getFilterKey fail
        // when writeToDLogs calls it.
        errorLog.setSerName(serNameMap.get(serName));
        errorLog.setLogTime(logTime);
        errorLog.setLogHour(logHour);
        errorLog.setExcepTrace(stackTrace);
        errorLog.setAppID(appID);
        // zuid must parse as a long. This call sits outside both try blocks, so a
        // NumberFormatException reaches the caller and nothing is written.
        errorLog.setZUID(Long.parseLong(zuid));
        errorLog.setType(searchTypeMap.get("Functions"));//No i18N
        // A failed Cassandra write is only logged at INFO, so the caller gets no sign that the
        // entry was lost.
        try {
            writeToDLogs(errorLog);
        } catch (Exception e1) {
            out.log(Level.INFO,"Error",e1);
        }
    }

    public static void scheduleLog(Throwable e, String status , String scheduleName, Boolean usageLimitExceed, Long appID,String zuid) {
        // A stack trace is computed only for a failed run that was not stopped by the usage limit.
        // Otherwise the entry keeps "No Trace".
        String stackTrace = "No Trace";
        Long logHour = System.currentTimeMillis() / 3600000;
        Long logTime = System.currentTimeMillis();
        Loghandler errorLog =  new Loghandler();
        JSONObject json = new JSONObject();
        List<String> errMsgList = (e instanceof WorkEngineException)?ErrorUtil.getErrorMessage((WorkEngineException)e):new ArrayList<String>(){{add("No Log");}};
        try {
            json.put("serviceName","ZohoCreator");//No i18N
            json.put("status",status);
            // status must not be null, and usageLimitExceed must not be null when status is
            // "Failed". Either one throws NullPointerException, which the JSONException catch does
            // not handle.
            if(status.equals("Failed")){//No i18N
                json.put("Error","Unable to execute schedule");
                if(usageLimitExceed){
                    json.put("Reason","Usage Limit Crossed");
                }
                else{
                    json.put("Reason",!(e instanceof WorkEngineException) && null != e ? e.getMessage() : errMsgList.get(0));
                    stackTrace = getStackTraceAsString(e);
                    if(!(e instanceof WorkEngineException) && null != e){
                        // Throwables that are not WorkEngineException are also written to the
                        // server log at SEVERE. The message carries user, app, schedule name and
                        // trace as its four placeholders.
                        out.log(Level.SEVERE,"NOLOGDETAILS-{0}-{1}-{2}\n\n {3}",new Object[]{zuid,appID,scheduleName,stackTrace});
                    }
                }
            }
            json.put("LogTime",logTime);
            json.put("Schedule", scheduleName);
            json.put("stackTrace",stackTrace);
            json.put("LogTree", ClientServiceFactory.getInstance().getAlignedErrorMessage(errMsgList));
        } catch (JSONException e2) {
            out.log(Level.INFO,"Error",e2);
        }
        String details = json.toString();
        errorLog.setDetails(details);
        errorLog.setSerName(serNameMap.get("ZohoCreator"));
        errorLog.setLogTime(logTime);
        errorLog.setLogHour(logHour);
        errorLog.setExcepTrace(stackTrace);
        errorLog.setAppID(appID);
        errorLog.setZUID(Long.parseLong(zuid));
        errorLog.setType(searchTypeMap.get("Schedules"));//No i18N
        try {
            writeToDLogs(errorLog);
        } catch (Exception e1) {
            out.log(Level.INFO,"Error",e1);
        }
    }
    
/**
     * Adds a script log for forms, form fields and views
     */
    public static void addScriptLog(JSONObject json, int action, Long appID, String zuid) throws JSONException {
        Long logHour = System.currentTimeMillis() / 3600000;
        Long logTime = System.currentTimeMillis();
        Loghandler errorLog = new Loghandler();
        try {
            
            json.put("Action", actionTypeMap.get(action));
        } catch (JSONException e2) {
            out.log(Level.INFO,"Error",e2);
        }
        String details = json.toString();
        errorLog.setDetails(details);
        errorLog.setSerName(serNameMap.get("ZohoCreator"));
        errorLog.setLogTime(logTime);
        errorLog.setLogHour(logHour);
        errorLog.setAppID(appID);
        errorLog.setZUID(Long.parseLong(zuid));
        errorLog.setType(searchTypeMap.get("LiveActions"));//No i18N
        // json.get throws JSONException when "Data" is absent. That call is outside any try, so
        // the exception reaches the caller and no entry is written.
        errorLog.setData(json.get("Data"));
        try {
            writeToDLogs(errorLog);
        } catch (Exception e1) {
            out.log(Level.INFO,"Error",e1);
        }
    }

    /**
     * Saves a script log in Cassandra's CF for a form
     *
     * @param appID The App's ID
     * @param json The log details
     * @param form The form name
     * @param action The Action Type (eg. OnSuccess, OnValidate etc)
     */
    public static  void formScriptLog(Long appID, String zuid, JSONObject json, String form, int action) throws JSONException {
        // "Form" is added to the caller's object before the shared script path adds "Action" and
        // writes the entry.
        json.put("Form", form);
        addScriptLog(json, action, appID, zuid);
    }

    /**
     * "Form" and "Field" are both added to the caller's object before delegating.
     */
    public static  void formFieldScriptLog(Long appID, String zuid, JSONObject json, String form, String formField, int action) throws JSONException {
        json.put("Form", form);
        json.put("Field", formField);
        addScriptLog(json, action, appID, zuid);
    }

    /**
     * Saves a script log in Cassandra's CF for a view
     *
     * @param appID The App's ID
     * @param json The log details
     * @param view The view name
     * @param action The Action Type (eg. OnSuccess, OnValidate etc)
     */

    public static  void viewScriptLog(Long appID, String zuid, JSONObject json, String view, int action) throws JSONException {
        // "View" is added to the caller's object before delegating.
        json.put("View", view);
        addScriptLog(json, action, appID, zuid);
    }
    public static void formScriptLog(Throwable e,List msg, String form, int action, Long appID, String zuid) {
        String stackTrace = getStackTraceAsString(e);
        Long logHour = System.currentTimeMillis() / 3600000;
        Long logTime = System.currentTimeMillis();
        Loghandler errorLog =  new Loghandler();
        JSONObject json = new JSONObject();
        try {

            // The first message is the Error and the second is the Reason, each falling back to
            // "Error". For example, msg ["Validation failed"] gives Error "Validation failed" and
            // Reason "Error".
            json.put("Error",msg.size()>= 1?msg.get(0):"Error");
            json.put("Reason",msg.size()>= 2?msg.get(1):"Error");
            json.put("Form", form);
            json.put("Action", actionTypeMap.get(action));
            json.put("LogTime",logTime);
            json.put("stackTrace",stackTrace);
	    json.put("LogTree",ClientServiceFactory.getInstance().getAlignedErrorMessage(msg));
        } catch (JSONException e2) {
            out.log(Level.INFO,"Error",e2);
        }

        String details = json.toString();
        errorLog.setDetails(details);
        errorLog.setSerName(serNameMap.get("ZohoCreator"));
        errorLog.setLogTime(logTime);
        errorLog.setLogHour(logHour);
        errorLog.setExcepTrace(stackTrace);
        errorLog.setAppID(appID);
        errorLog.setZUID(Long.parseLong(zuid));
        errorLog.setType(searchTypeMap.get("LiveActions"));//No i18N
        try {
            writeToDLogs(errorLog);
        } catch (Exception e1) {
            out.log(Level.INFO,"Error",e1);
        }
    }

    /**
     * Saves an error log in Cassandra's CF for a view
     *
     * @param e The error raised by the script
     * @param msg The error messages
     * @param view The view name
     * @param action The Action Type (eg. OnSuccess, OnValidate etc)
     * @param appID The App's ID
     */
    public static void viewScriptLog(Throwable e,List msg, String view, int action, Long appID, String zuid) {
        // This method builds the same entry as the form variant, but records the view name in
        // place of the form and writes it with the LiveActions type.
        String stackTrace = getStackTraceAsString(e);
        Long logHour = System.currentTimeMillis() / 3600000;
        Long logTime = System.currentTimeMillis();
        Loghandler errorLog =  new Loghandler();
        JSONObject json = new JSONObject();
        try {
            json.put("Error",msg.size()>= 1?msg.get(0):"Error");
            json.put("Reason",msg.size()>= 2?msg.get(1):"Error");
            json.put("LogTree",ClientServiceFactory.getInstance().getAlignedErrorMessage(msg));
            json.put("View", view);
            json.put("Action", actionTypeMap.get(action));
            json.put("LogTime",logTime);
            json.put("stackTrace",stackTrace);
        } catch (JSONException e2) {
            out.log(Level.INFO,"Error",e2);
        }

        String details = json.toString();
        errorLog.setDetails(details);
        errorLog.setSerName(serNameMap.get("ZohoCreator"));
        errorLog.setLogTime(logTime);
        errorLog.setLogHour(logHour);
        errorLog.setExcepTrace(stackTrace);
        errorLog.setAppID(appID);
        errorLog.setZUID(Long.parseLong(zuid));
        errorLog.setType(searchTypeMap.get("LiveActions"));//No i18N
        try {
            writeToDLogs(errorLog);
        } catch (Exception e1) {
            out.log(Level.INFO,"Error",e1);
        }
    }

    /**
     * This method builds the same entry as the form variant, plus the field label, and writes it
     * with the LiveActions type.
     */
    public static void formFieldScriptLog(Throwable e,List<String> msg, String form, String lableName, int action, Long appID, String zuid) {
        String stackTrace = getStackTraceAsString(e);
        Long logHour = System.currentTimeMillis() / 3600000;
        Long logTime = System.currentTimeMillis();
        Loghandler errorLog =  new Loghandler();
        JSONObject json = new JSONObject();
        try {
            json.put("Error",msg.size()>= 1?msg.get(0):"Error");
            json.put("Reason",msg.size()>= 2?msg.get(1):"Error");
            json.put("Form", form);
            json.put("Field", lableName);
            json.put("Action", actionTypeMap.get(action));
            json.put("LogTime",logTime);
            json.put("stackTrace",stackTrace);
	    json.put("LogTree",ClientServiceFactory.getInstance().getAlignedErrorMessage(msg));
        } catch (JSONException e2) {
            out.log(Level.INFO,"Error",e2);
        }

        String details = json.toString();
        errorLog.setDetails(details);
        errorLog.setSerName(serNameMap.get("ZohoCreator"));
        errorLog.setLogTime(logTime);
        errorLog.setLogHour(logHour);
        errorLog.setExcepTrace(stackTrace);
        errorLog.setAppID(appID);
        errorLog.setZUID(Long.parseLong(zuid));
        errorLog.setType(searchTypeMap.get("LiveActions"));//No i18N
        try {
            writeToDLogs(errorLog);
        } catch (Exception e1) {
            out.log(Level.INFO,"Error",e1);
        }
    }



    public static void emailDataLog(Throwable e,String status , List msg, String form, Long appID, String zuid) {
        String stackTrace = "No Trace";
        Long logHour = System.currentTimeMillis() / 3600000;
        Long logTime = System.currentTimeMillis();
        Loghandler errorLog =  new Loghandler();
        JSONObject json = new JSONObject();
        try {
            json.put("serviceName","ZohoCreator");//No i18N
            json.put("status",status);
            // On "Failed", msg must hold at least two entries. A shorter list throws
            // IndexOutOfBoundsException, which escapes the JSONException catch.
            if(status.equals("Failed")){//No i18N
                json.put("Error",msg.get(0));
                json.put("Reason",msg.get(1));
                // Only a list of exactly three entries supplies a stack trace, and its third entry
                // must be a String. For example, ["Send failed","Bad address","trace..."] stores
                // "trace...".
                stackTrace = msg.size() == 3?(String)msg.get(2):stackTrace;
            }
            json.put("LogTime",logTime);
            json.put("Form", form);
            json.put("stackTrace",stackTrace);
        } catch (JSONException e2) {
            out.log(Level.INFO,"Error",e2);
        }
        String details = json.toString();
        errorLog.setDetails(details);
        errorLog.setSerName(serNameMap.get("ZohoCreator"));
        errorLog.setLogTime(logTime);
        errorLog.setLogHour(logHour);
        errorLog.setExcepTrace(stackTrace);
        errorLog.setAppID(appID);
        errorLog.setZUID(Long.parseLong(zuid));
        errorLog.setType(searchTypeMap.get("EmailData"));//No i18N
        try {
            writeToDLogs(errorLog);
        } catch (Exception e1) {
            out.log(Level.INFO,"Error",e1);
        }
    }

     /**
      * The entry is stored with the EmailData type, so it shares filter key "104" and the 7-day
      * TTL with email data logs.
      */
     public static void infoLog(Throwable e,String status , String value, String form, Long appID, String zuid) {
        String stackTrace = "No Trace";
        Long logHour = System.currentTimeMillis() / 3600000;
        Long logTime = System.currentTimeMillis();
        Loghandler errorLog =  new Loghandler();
        JSONObject json = new JSONObject();
        try {
            json.put("serviceName","ZohoCreator");//No i18N
            json.put("status",status);
            json.put("Info",value);
            json.put("LogTime",logTime);
            json.put("Form", form);
            json.put("stackTrace",stackTrace);
        } catch (JSONException e2) {
            out.log(Level.INFO,"Error",e2);
        }
        String details = json.toString();
        errorLog.setDetails(details);
        errorLog.setSerName(serNameMap.get("ZohoCreator"));
        errorLog.setLogTime(logTime);
        errorLog.setLogHour(logHour);
        errorLog.setExcepTrace(stackTrace);
        errorLog.setAppID(appID);
        errorLog.setZUID(Long.parseLong(zuid));
        errorLog.setType(searchTypeMap.get("EmailData"));//No i18N
        try {
            writeToDLogs(errorLog);
        } catch (Exception e1) {
            out.log(Level.INFO,"Error",e1);
        }
    }
    

    /**
     * Writes the error to the Dlogs CF
     *
     * @param errorLog The log entry to write
     * @throws JSONException
     * @throws DataAccessException
     */
    public static void writeToDLogs(Loghandler errorLog) throws JSONException, DataAccessException{
        //get RowKey
        String key = ("D" + EN_KEY + ClientServiceFactory.getInstance().getZohoSpaceId() + EN_KEY + errorLog.getAppID()+ EN_KEY);
        Integer serName = errorLog.getSerName();
        Integer type = errorLog.getType();
        int ttl = D_LOGS_TTL;
        // Functions, and any type not matched below, keep the 90-day default. Integration and
        // PushNotification set that same value explicitly.
        if(type ==  searchTypeMap.get("Schedules")){//No i18N
            ttl = SCHEDULE_LOGS_TTL;
        }
        else if(type ==  searchTypeMap.get("LiveActions")){//No i18N
            ttl = SCRIPT_LOGS_TTL;
        }
        else if (type == searchTypeMap.get("EmailData")) {//No i18N
            ttl = EMAILDATA_LOGS_TTL;
        }
	else if (type == searchTypeMap.get("Integration")) {//No i18N
            ttl = D_LOGS_TTL;
        }
	else if (type == searchTypeMap.get("PushNotification")) {//No i18N
            ttl = D_LOGS_TTL;
        }

        //get ColKey		
        String colKey1 = LoghandlerUtil.getFilterKey(serName,type);
        Long colKey2 = errorLog.getLogTime();
        // Two entries with the same filter key and the same millisecond get the same column name,
        // so the later insertion replaces the earlier one.
        Long columnKey  = Long.parseLong(colKey1 + "" + colKey2);
        HColumn<Long, String> col = HFactory.createColumn(columnKey, errorLog.getDetails(), LS, SS);
        col.setTtl(ttl);
        // The single insertion is executed at once, and any exception from the write goes to the
        // caller.
        Mutator<String> mutObj = HFactory.createMutator(LoghandlerUtil.getWriteKeySpace(),SS);
        mutObj.addInsertion(key, LoghandlerUtil.D_LOGS_CF,col);
        mutObj.execute();
    }

    public static void serviceIntegLog(String zuid, JSONObject logDetails,Long logTime,Long appId) throws JSONException,DataAccessException{
        String stackTrace = "No Trace";
        Long logHour = System.currentTimeMillis() / 3600000;
        // A null logTime is replaced by the current time, while logHour is always taken from the
        // current time.
        logTime = logTime != null?logTime:System.currentTimeMillis();
        // The caller must put an Integer "type" in logDetails. It is read as the log type and then
        // removed, so it does not appear in the stored details.
        Integer type = (Integer)logDetails.get("type");
        Loghandler errorLog =  new Loghandler();
        logDetails.put("LogTime",logTime);
        logDetails.remove("type");
        String details = logDetails.toString();
        errorLog.setDetails(details);
        errorLog.setLogTime(logTime);
        errorLog.setLogHour(logHour);
        errorLog.setSerName(serNameMap.get("ZohoCreator"));
        errorLog.setAppID(appId);
        errorLog.setZUID(Long.parseLong(zuid));
        errorLog.setExcepTrace(stackTrace);
        errorLog.setType(type);
	// Unlike the other logging methods, this one does not catch write failures, so they reach the
	// caller.
	writeToDLogs(errorLog);
    }
    
}
