/*
 * Runs one workflow integration call, chosen by an integer operator code, and returns the parsed
 * reply. executeTask reads the admin identity and auth values from the workflow message's system
 * variable table. When the operator is configured as an internal service with internal
 * connections, it also obtains an ISC ticket. It then dispatches on the operator: the fixed cases
 * build request maps and call APIUtil helpers for endpoints using the invoiceapi, zrwritescope,
 * calendarapi, gcalSync, MailAPI and recruitapi scopes, and any other configured operator runs
 * through its Function configuration. Branches report failure by setting the shared errorCode and
 * errorparams locals and throwing a bare WorkFlowExecException, and the single outer catch wraps
 * every exception. getNVPairObjectFromHashMap flattens a map into string name/value pairs.
 */
package com.adventnet.workengine.util;

import HTTPClient.NVPair;

import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.IntegrationFuncEvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.creator.deluge.util.APIUtil;
import com.zoho.workengine.services.config.Function;
import com.zoho.workengine.services.config.FunctionConfigException;
import com.zoho.workengine.services.config.FunctionsConfig;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvokeAPI{
    /**
     * Shared logger for the class; the mail attachment, recruit-record and function-configuration
     * failure paths write to it.
     */
    private static Logger out = Logger.getLogger(InvokeAPI.class.getName());
    
    /**
     * When FunctionsConfig has a configuration for the operator, that configuration's own flag
     * decides. An operator with no configuration counts as internal.
     */
    public static boolean isInternalService(Integer operator) {
    	if(FunctionsConfig.isFunctionConfigurationAvailable(operator))
    	{
    		return FunctionsConfig.isInternalService(operator);
    	}
    	else 
    	{
    		return true;
    	}
    }
   /**
    * Runs one call for the operator against the positional parameterList and returns the parsed
    * result, which may be a String, a map, a list or whatever the helper or Function returns.
    * Several branches change parameterList, or the maps inside it, in place, so callers should not
    * expect the original contents afterwards. Every exception leaves through the outer catch as a
    * wrapped WorkFlowExecException.
    */
   public static Object executeTask(int operator,List parameterList,WorkFlowContext context) throws WorkFlowExecException,WorkEngineSystemException{
	 // Runs before any remote call in every branch, including the early preliminary-setup failure.
	 ClientServiceFactory.getInstance().disablePageCache(); 
	 ClientInterface clientInterface = context.getMessage().getClientInterfaceObject();
	 Hashtable wfSystemVarHash =context.getMessage().getWfSystemVarHash();      
	 // The admin user name is used later for ticket requests and file fetches. The admin mail id
	 // becomes a URL path segment in the table row cases.
	 String adminUserName = (String)wfSystemVarHash.get("MICKEY_ADMIN");
	 String adminEmailId = (String)wfSystemVarHash.get("MICKEY_ADMINMAILID");
	 // A missing "service" entry becomes an empty string, so the default branch can always put it
	 // into detailsMap.
	 String fromService = wfSystemVarHash.get("service") == null? "": (String)wfSystemVarHash.get("service");
        
     // Maps an operator to an Object[] whose element 1 the outer catch uses as the function name
     // in its error.
     HashMap invokeUrlFunDetails = WorkEngineUtil.INVOKEURLFUNCTIONS;
     String iscTicket=null;
     com.zoho.workengine.services.config.Function functionDetail = FunctionsConfig.getFunction(operator);
     // This is false whenever no Function is configured or the Function has no service. In that
     // case no ticket is fetched below and the preliminary-setup check cannot fire.
     Boolean isInternalConnection = functionDetail != null && functionDetail.getService() != null && functionDetail.getService().isInternalConnSupported();
    	// A ticket is requested only for internal services that support internal connections,
    	// excluding operator 531 and any operator of 1600 or above. Otherwise iscTicket stays null
    	// unless a branch, such as 319, fetches its own.
    	if(isInternalService(operator) && (operator != 531) && (operator < 1600) && isInternalConnection){
    		iscTicket=clientInterface.getISCTicket(adminUserName,operator); 
    	}
   
 	// errorCode and errorparams carry failure details from the branches to the outer catch: a
 	// branch sets them and then throws, and the catch passes their current values into
 	// IntegrationFuncEvalError. If nothing sets them, the error carries ErrorCode.ERROR with no
 	// parameters.
 	ErrorCode errorCode = ErrorCode.ERROR;
 	Object[] errorparams = new Object[]{};
 		try{
            // Uses the same conditions as the ticket request, plus: no ticket came back and the
            // system variables hold no "key-authtoken". For example, an internal operator with a
            // null ticket and no auth token fails here with ERR_PRELIMINARY_SETUP before any
            // remote call.
            if(isInternalService(operator) && iscTicket == null && operator !=531 && wfSystemVarHash.get("key-authtoken") == null && (operator < 1600) && isInternalConnection){
                errorCode = ErrorCode.ERR_PRELIMINARY_SETUP;
                throw new WorkFlowExecException();
            }
            // These client values are read once and reused as request parameters in most branches
            // below.
            String apikey=clientInterface.getAPIKey();
            String iscServiceName = clientInterface.getCurrentServiceName();
    	    Long isczuid = clientInterface.getIscZuid(); 
    	    String urlString=null;
    	    // params starts as an empty map, but several branches replace it with a map taken from
    	    // parameterList, so later additions land in the caller's map.
    	    HashMap params=new HashMap();
    	    // responseMap stays an empty HashMap unless a branch fills it; the default branch
    	    // returns it unchanged when no function runs.
    	    HashMap responseMap = new HashMap();
    	    Object reportsresp = null;
    	    Object responseString=null;
    	    Object resMap;
        switch(operator){
        	
        // Four operators share this invoice path. Index 0 is the invoice field map and must hold
        // CustomerName. For 285 and 302, index 1 is a Boolean send flag and index 2 an optional
        // company name. For 293 and 304, index 1 is the company name.
        case 285:
        case 293:
        case 302:
        case 304:
    	try{
		// The URL for 284 serves the customer search and the URL for 285 serves creation. Both
		// carry a {moduleName} placeholder, filled with "customers" for the customer step and
		// later with "invoices".
		String searchUrl=clientInterface.getServiceAPIUrl(284);
        urlString=clientInterface.getServiceAPIUrl(285);
        // params is now the caller's own invoice map, so every put below changes it.
        params = (HashMap)parameterList.get(0);
        boolean sendInvoice=false;
        String companyName=null;
        if(parameterList.size()>1 && (operator == 285 || operator == 302)){
        	sendInvoice=(Boolean)parameterList.get(1);
        }else if(parameterList.size()>1 && (operator == 293 || operator == 304)){
        	companyName=(String)parameterList.get(1);        	
        }
        if(parameterList.size()>2 && (operator == 285 || operator == 302)){
        	companyName=(String)parameterList.get(2);
        }
        Object customerName = (Object)params.get("CustomerName");
        //there is no hard coded message is there for this
        if(customerName==null)
        {
            // Reported through the shared error fields, so the outer catch names the missing
            // field.
            errorCode = ErrorCode.ERR_MANDATORY_VALUE_NULL;
            errorparams = new Object[]{"CustomerName"};
            throw new WorkFlowExecException();
        }
        // subparams carries the auth values and the customer name into the find-or-add call. It is
        // later merged into params, and then reused without CustomerName for the open-invoice
        // call.
        HashMap subparams=new HashMap();
        subparams.put("apikey",apikey);
        subparams.put("iscticket",iscTicket);
        subparams.put("iscscope","invoiceapi");
        subparams.put("isczuid",isczuid);
        subparams.put("CustomerName",customerName);
        String searchCustomUrl=searchUrl.replace("{moduleName}","customers");
        String addCustomUrl=urlString.replace("{moduleName}","customers");
       // Searches for the customer and adds it when it is not found, returning its id; the invoice
       // request then references that id as customerId.
       Long customerId= APIUtil.findAndAddCustom(addCustomUrl, searchCustomUrl, subparams, companyName);
       params.put("customerId",customerId);
       params.putAll(subparams);     
       // The creation URL is switched from the customer module to the invoice module only after
       // the customer step has used it.
       urlString=urlString.replace("{moduleName}","invoices");
       responseString=APIUtil.createInvoice(urlString,params,sendInvoice,companyName);
       // The invoice id is read from the raw XML before the 302/304 step below replaces
       // responseString with a parsed map. After that replacement, the string form would no longer
       // be XML.
       String invoiceID=APIUtil.getXMLnodeValue(responseString.toString()  , "InvoiceID", "");
       if(operator == 302 || operator == 304){
    	   responseString = (Object)APIUtil.getNodevalue((String)responseString);
       }
    	// Only the send-flag operators go on to mark the invoice open, and only when an id was
    	// found. The URL for 293 has its {invoiceId} placeholder filled: a template ending in
    	// {invoiceId} with id 1001 yields a URL ending in 1001.
    	if((operator == 285 || operator == 302) && invoiceID!=null ){
    		    subparams.remove("CustomerName");
    		    if(companyName!=null)
    		    {
    		    	subparams.put("CompanyName", companyName);
    		    }
        		String invoiceOpenUrl=clientInterface.getServiceAPIUrl(293);
        		invoiceOpenUrl=invoiceOpenUrl.replace("{invoiceId}", invoiceID);
        		APIUtil.makeInvoiceOpen(invoiceOpenUrl,subparams);
        }
        //returning created invoice 
        return responseString;
    	}catch(Exception ex)
    	{
    		// Rethrown unchanged; the outer catch does the wrapping.
    		throw ex;
    	}
    	// Requests the user list from this operator's URL. zservice is added only when the client
    	// reports the zuid as a GApp user.
    	case 288:
    		try {
    		urlString=clientInterface.getServiceAPIUrl(operator);
    		if(clientInterface.isGAppUser(isczuid)){
    			params.put("zservice","zcreator");
    		}
    		params.put("mode","getUsers");
    		params.put("iscticket",iscTicket);
    		params.put("iscservicename",iscServiceName);
    		params.put("isczuid",isczuid);
    		responseString = (Object)APIUtil.getGAppUsers(urlString, params);
    		return responseString;
    		}catch(Exception ex)
    		{
    			// responseString is set only by the last call before the return. An exception with
    			// it still null propagates; otherwise the response already obtained is returned
    			// instead of an error.
    			if(responseString == null){
    				throw ex;
    			}
    			return responseString;
    		}
    	
    	
        // Both operators use the URL registered for 295. Index 0 is the customer detail map and
        // index 1 an optional company name. For 305 the reply is also turned into a node-value
        // map.
        case 295:
            case 305:
                try{
                urlString=clientInterface.getServiceAPIUrl(295);
                params.put("apikey",apikey);
                params.put("iscscope","invoiceapi");
                params.put("isczuid",isczuid);
                params.put("iscticket",iscTicket);
                // The caller's map is nested whole under customerDetails rather than merged into
                // params.
                params.put("customerDetails",(HashMap)parameterList.get(0));
                if(parameterList.size() > 1){
                	params.put("CompanyName",parameterList.get(1));
                }
                responseString=APIUtil.addCustomer(urlString, params,true);
                if(operator == 305){
                	responseString = (Object)APIUtil.getNodevalue((String)responseString);
                }
                return responseString;
            }catch(Exception ex)
                {
                throw ex;
                }
            // Adds a row. The URL is the base, then the admin mail id, then the URL-encoded
            // database and table names. For example, database "My DB" and table "T1" give base +
            // adminEmailId + "/My+DB/T1". Index 2 is the caller's column map, which receives the
            // request settings in place.
            case 296:
            	try{
            	    urlString=clientInterface.getServiceAPIUrl(296);
            	    urlString=urlString+adminEmailId;
            	    String databasename = (String)parameterList.get(0);
            	    String tablename = (String)parameterList.get(1);
            	    urlString=urlString+"/"+URLEncoder.encode(databasename)+"/"+URLEncoder.encode(tablename);
            	    params = (HashMap)parameterList.get(2);
            	    params.put("ZOHO_ACTION","ADDROW");
                    params.put("ZOHO_OUTPUT_FORMAT","XML");
                    params.put("ZOHO_ERROR_FORMAT","XML");
                    params.put("ZOHO_API_KEY",apikey);
                    params.put("iscticket",iscTicket);
                    params.put("iscscope","zrwritescope");
                    params.put("isczuid",isczuid);
                    params.put("ZOHO_API_VERSION","1.0");
                    responseString=APIUtil.getResponse(urlString,params,"Post",true);
                    // updaterecord turns the XML reply into a map. Any "message" or "code" entry
                    // is treated as a failure, and the message text is the only error parameter.
                    responseMap= APIUtil.updaterecord((String)responseString);
                    reportsresp = responseMap.get("message"); 
                    if((responseMap.containsKey("message") || responseMap.containsKey("code")))
                        {   
                        	errorCode = ErrorCode.ERR_HARD_CODED_MESSAGE;
                        	errorparams = new Object[]{(String)reportsresp};
                        	throw new WorkFlowExecException();
                         }  
                    return responseMap;
                    }catch(Exception ex)
                    {
                        throw ex;
                        }
            // Appends the string form of index 0 directly to the URL and sends index 1 as
            // CompanyName. CompanyName is put even when it is null. The reply is converted to a
            // node-value map, and the catch returns any response already obtained.
            case 297:
                try{
                urlString=clientInterface.getServiceAPIUrl(297);
                String companyName=null;
                params.put("iscticket",iscTicket);
                params.put("apikey",apikey);
                params.put("iscscope","invoiceapi");
                params.put("isczuid",isczuid);
                if(parameterList.size() >1){
                	companyName=(String)parameterList.get(1);
                }
                urlString= urlString + parameterList.get(0);
                params.put("CompanyName",companyName);
                responseString=APIUtil.getResponse(urlString, params,"Get");
                responseString = (Object)APIUtil.getNodevalue((String)responseString);
                return responseString;
                }catch(Exception ex)
                {
                if(responseString == null){
                    throw ex;
                    }
                return responseString;
                }
            // Index 0 is the calendar name. Index 1 is a map holding StartDate, EndDate, loc, sum
            // and desc; StartDate and EndDate are parsed from their string forms by
            // APIUtil.calDate and must be present.
            case 298:
                try{
                urlString=clientInterface.getServiceAPIUrl(298);
                HashMap calendarpara = (HashMap)parameterList.get(1);
                params.put("calName",(String)parameterList.get(0));
                // Here the ticket is sent, trimmed, as authtoken rather than iscticket.
                params.put("authtoken",iscTicket.trim());
                params.put("scope","calendarapi");
                Calendar cal = Calendar.getInstance();
                cal.setTime(APIUtil.calDate(calendarpara.get("StartDate").toString()));
                // Field 5 is Calendar.DATE, the day of the month. Calendar months are zero-based,
                // so one is added: March reads as 2 and is sent as 3.
                params.put("sday",cal.get(5));
                params.put("smonth",cal.get(cal.MONTH)+1);
                params.put("syear",cal.get(cal.YEAR));
                // HOUR runs from 0 to 11 and AM_PM is 1 after noon, so this gives a 24-hour value.
                // For example, 3:30 PM gives 3 + 12 = 15, and 12:10 AM gives 0.
                int hr = cal.get(cal.HOUR)+(cal.get(cal.AM_PM) == 1 ? 12 : 0);
                params.put("shour",hr);
                params.put("smin",cal.get(cal.MINUTE));
                // The same Calendar instance is reset to the end date, so all start fields must be
                // read before this line.
                cal.setTime(APIUtil.calDate(calendarpara.get("EndDate").toString()));
                params.put("eday",cal.get(5));
                params.put("emonth",cal.get(cal.MONTH)+1);
                params.put("eyear",cal.get(cal.YEAR));
                hr = cal.get(cal.HOUR)+(cal.get(cal.AM_PM) == 1 ? 12 : 0);
                params.put("ehour",hr);
                params.put("emin",cal.get(cal.MINUTE));
                params.put("loc",(String)calendarpara.get("loc"));
                params.put("sum",(String)calendarpara.get("sum"));
                params.put("desc",(String)calendarpara.get("desc"));
                responseString=APIUtil.getResponse(urlString, params,"Post");
                // The JSON reply becomes a map, and a "message" entry is reported as the error
                // text.
                responseMap=APIUtil.jsontoMap((String)responseString);
                if(responseMap.containsKey("message"))
                {
                    errorCode = ErrorCode.ERR_HARD_CODED_MESSAGE;
                    errorparams = new Object[]{(String)responseMap.get("message")};
                    throw new WorkFlowExecException();
                }
                return responseMap;
                }catch(Exception ex)
                {
                    throw ex;
                    }
                // Updates rows, building the URL as in the add-row case. Index 2 is the caller's
                // column map. Index 3, when present, is sent as ZOHO_CRITERIA to select the rows.
                case 306:
                    try{
                        urlString=clientInterface.getServiceAPIUrl(306);
                        urlString=urlString+adminEmailId;
                        String databasename = (String)parameterList.get(0);
                        String tablename = (String)parameterList.get(1);
                        urlString=urlString+"/"+URLEncoder.encode(databasename)+"/"+URLEncoder.encode(tablename);
                        params = (HashMap)parameterList.get(2);
                        if(parameterList.size() > 3){
                        	params.put("ZOHO_CRITERIA",parameterList.get(3));
                        }
                        params.put("ZOHO_ACTION","UPDATE");
                        params.put("ZOHO_OUTPUT_FORMAT","XML");
                        params.put("ZOHO_ERROR_FORMAT","XML");
                        params.put("ZOHO_API_KEY",apikey);
                        params.put("iscticket",iscTicket);
                        params.put("iscscope","zrwritescope");
                        params.put("isczuid",isczuid);
                        params.put("ZOHO_API_VERSION","1.0");
                        responseString=APIUtil.getResponse(urlString,params,"Post",true);
                        responseMap=APIUtil.getUpdateResponse((String)responseString);
                        reportsresp = responseMap.get("message"); 
                        if((responseMap.containsKey("message") || responseMap.containsKey("code")))
                        {   
                        	// Only errorparams is set here. The wrapped error therefore keeps the
                        	// errorCode still held on this path, ErrorCode.ERROR, with the service
                        	// message as its parameter.
                        	errorparams = new Object[]{(String)reportsresp};
                        	throw new WorkFlowExecException();
                         }  
                        return responseMap;
                        }catch(Exception ex)
                        {
                            throw ex;
                            }
                // Deletes rows selected by the criteria at index 2, which is required. params is
                // the fresh empty map here, so the caller's data is untouched.
                case 307:
                	try{
                		
                		urlString=clientInterface.getServiceAPIUrl(307);
                		urlString=urlString+adminEmailId;
                		
                		String databasename = (String)parameterList.get(0);
                		String tablename = (String)parameterList.get(1);
                		urlString=urlString+"/"+URLEncoder.encode(databasename)+"/"+URLEncoder.encode(tablename);
                		
                		params.put("ZOHO_CRITERIA",parameterList.get(2));
                		params.put("ZOHO_ACTION","DELETE");
                		params.put("ZOHO_OUTPUT_FORMAT","XML");
                        params.put("ZOHO_ERROR_FORMAT","XML");
                        params.put("ZOHO_API_KEY",apikey);
                        params.put("iscticket",iscTicket);
                        params.put("iscscope","zrwritescope");
                        params.put("isczuid",isczuid);
                        params.put("ZOHO_API_VERSION","1.0");
                        responseString=APIUtil.getResponse(urlString,params,"Post",true);
                        // The parsed reply map is returned directly, leaving any message or code
                        // entries for the caller to inspect.
                        responseMap= APIUtil.updaterecord((String)responseString);
                        return responseMap;
                	}catch(Exception ex)
                    {
                        throw ex;
                    }
                // Sends events as a JSON array. For 308, index 1 is one field map and becomes a
                // single JSONObject. For 309, index 1 is a list of such maps, each becoming one
                // element. Index 0 is sent as gcalName.
                case 308:
                case 309:
                	try{
                		JSONArray jsonArray = new JSONArray();
                		if(operator==308){
                			JSONObject jsonObj =new JSONObject();
                    		HashMap map = (HashMap)parameterList.get(1);
                    		Set keySet=map.keySet();
                    		Iterator it=keySet.iterator();
                    		while (it.hasNext()) {
                    			Object key=it.next();
                    			// Keys must be Strings; values are put as they are.
                    			jsonObj.put((String)key, map.get(key));
                    		}
                    		jsonArray.put(jsonObj);
                		}else if(operator==309){
                			List lst = new ArrayList();
                			// The empty ArrayList is replaced at once by the caller's list, so the
                			// list must be present at index 1.
                			lst = (List)parameterList.get(1);
                			for(int i=0;i<lst.size();i++)
                    		{
                    			JSONObject jsonObj =new JSONObject();
                        		HashMap map = (HashMap)lst.get(i);
                        		Set keySet=map.keySet();
                        		Iterator it=keySet.iterator();
                        		while (it.hasNext()) {
                        			Object key=it.next();
                        			// Each value is cast to String, so a non-String value raises a
                        			// ClassCastException, which the outer catch wraps.
                        			jsonObj.put((String)key, (String)map.get(key));
                        		}
                        		jsonArray.put(jsonObj);
                    		}
                		}
                		
                		urlString=clientInterface.getServiceAPIUrl(operator);
                		// Both operators use bulkAdd mode; only the APIUtil helper differs.
                		urlString=urlString+"?mode=bulkAdd";
                		params.put("iscscope","gcalSync");
                		params.put("iscticket",iscTicket);
                		params.put("isczuid",isczuid);
                		params.put("gcalName",parameterList.get(0));
                		params.put("jsonArray",jsonArray);
                		params.put("zservice","zcreator");
                		if(operator==308){
                			responseString = APIUtil.createGAppEvent(urlString,params);
                		}else{
                			responseString = APIUtil.createGAppEvents(urlString,params);
                		}
                		return responseString;
                	}catch(Exception ex)
                	{
                		if(responseString == null){
                			throw ex;
                		}
                		return responseString;
                	}
                // These operators pass parameterList itself to APIUtil. Optional trailing
                // arguments are removed first, then four auth values are appended. Example for
                // 312: [a, b, true, "C"] sets send to true and companyName to "C", and the list
                // becomes [a, b, apikey, ticket, "invoiceapi", zuid].
                case 311:
                case 312:
                case 313:
                case 314:
                case 316:
                    try{
                     urlString=clientInterface.getServiceAPIUrl(operator);
                     String companyName=null;
                     boolean send=false;
                     // The company name sits at index 2 for 311 and 314 and at index 1 for 313 and
                     // 316. For 312 it sits at index 3, behind the send flag at index 2.
                     if(parameterList.size() >2 && (operator == 311 || operator == 314)){
                         companyName=(String)parameterList.get(2); 
                         parameterList.remove(2);
                     }
                     else if(parameterList.size() >1 && (operator == 313 || operator == 316)){
                         companyName=(String)parameterList.get(1); 
                         parameterList.remove(1);
                     }
                     else if(parameterList.size() >2 && operator == 312){
                    	 send=(Boolean)parameterList.get(2);
                    	 if(parameterList.size() >3){
                             companyName=(String)parameterList.get(3); 
                             // Index 3 is removed before index 2, so the send flag is still at
                             // index 2 when it is removed.
                             parameterList.remove(3);
                         }
                    	 parameterList.remove(2);
                     }
                     // The caller's list grows by these four values after the remaining positional
                     // arguments, always in this order.
                     parameterList.add(apikey);
                     parameterList.add(iscTicket);
                     parameterList.add("invoiceapi");
                     parameterList.add(isczuid);
                     if(operator == 311){
                    	 responseString=APIUtil.addPayment(urlString, parameterList,companyName);
                     }
                     else if(operator == 312)
                     {
                    	 responseString=APIUtil.addEstimate(urlString, parameterList,send,companyName);
                     }else if(operator == 313)
                     {
                    	 responseString=APIUtil.addExpense(urlString, parameterList,companyName);
                     }else if(operator == 314)
                     {
                    	 responseString=APIUtil.addExpenseCategory(urlString, parameterList,companyName);
                     }else if(operator == 316)
                     {
                    	 responseString=APIUtil.addItems(urlString, parameterList,companyName);
                     }
                     
                     // Every reply becomes a node-value map; a "Message" entry marks failure.
                     responseString=(Object)APIUtil.getNodevalue((String)responseString);
                     HashMap respMap = (HashMap)responseString;
                     if(respMap.containsKey("Message"))
                     {
                     	String errorMsg = (String)respMap.get("Message");
                     	// A "{0}" placeholder in the service message is filled with the company
                     	// name when one was given.
                     	if(errorMsg.contains("{0}") && companyName != null)
                     	{
                     		errorMsg = errorMsg.replace("{0}", companyName);
                     	}
                     	errorCode = ErrorCode.ERR_HARD_CODED_MESSAGE;
                     	errorparams = new Object[]{errorMsg};
                     	throw new WorkFlowExecException();
                     }
                     return responseString;
                    }catch(WorkFlowExecException tex)
                    {
                    	throw tex;
                    }
                    catch(Exception ex)
                    {
                        throw ex;
                    }
                // Lists items. Index 0, when present, is the company name and also fills a {0}
                // placeholder in a service message. The reply's Items value is returned and a
                // Message entry becomes the error. If neither key is present, the raw reply string
                // is returned.
                case 317:
                	try{
                    	urlString=clientInterface.getServiceAPIUrl(317);
                    	HashMap paramMap = new HashMap();
                    	paramMap.put("apikey",apikey);
                        paramMap.put("iscticket",iscTicket);
                        paramMap.put("iscscope","invoiceapi");
                        paramMap.put("isczuid",isczuid);
                        if(parameterList.size() > 0){
                       	 paramMap.put("CompanyName",parameterList.get(0));
                        }
                        responseString = APIUtil.getResponse(urlString, paramMap, "Get");
                        HashMap respMap = APIUtil.getNodevalue((String)responseString);
                        if(respMap.containsKey("Items"))
                        {
                        	responseString = respMap.get("Items");
                        }
                        else if(respMap.containsKey("Message"))
                        {
                        	String errorMsg = (String)respMap.get("Message");
                        	if(errorMsg.contains("{0}") && parameterList.size() > 0)
                        	{
                        		errorMsg = errorMsg.replace("{0}", (String)parameterList.get(0));
                        	}
                        	errorCode = ErrorCode.ERR_HARD_CODED_MESSAGE;
                        	errorparams = new Object[]{errorMsg};
                        	throw new WorkFlowExecException();
                        }
                        return responseString;
                    }
                   
                    catch(Exception ex)
                    {
    					throw ex;
                    }

            // Searches items, sending index 0 as searchtext and optional index 1 as the company
            // name, which also fills {0} in a service message. The return rules match the item
            // listing: the Items value, an error on Message, otherwise the raw string.
            case 318:
                	try{
                	    urlString=clientInterface.getServiceAPIUrl(318);
                	    HashMap paramMap = new HashMap();
                	    paramMap.put("searchtext",parameterList.get(0));
                	    if(parameterList.size() > 1){
                	    	paramMap.put("CompanyName",parameterList.get(1));
                	    }
                	    paramMap.put("apikey",apikey);
                	    paramMap.put("iscticket",iscTicket);
                	    paramMap.put("iscscope","invoiceapi");
                	    paramMap.put("isczuid",isczuid);
                	    responseString = APIUtil.getResponse(urlString, paramMap, "Get");
                	    HashMap respMap = APIUtil.getNodevalue((String)responseString);
                	    if(respMap.containsKey("Items"))
	                    {
	                        responseString = respMap.get("Items");
	                    }
	                    else if(respMap.containsKey("Message"))
	                    {
	                    	String errorMsg = (String)respMap.get("Message");
	                    	if(errorMsg.contains("{0}") && parameterList.size() > 1)
	                    	{
	                    		errorMsg = errorMsg.replace("{0}", (String)parameterList.get(1));
	                    	}
	                    	errorCode = ErrorCode.ERR_HARD_CODED_MESSAGE;
	                    	errorparams = new Object[]{errorMsg};
	                    	throw new WorkFlowExecException();
	                    }
                	    return responseString;
                    }
                           
                catch(Exception ex)
                    {
                        throw ex;
                        }
            // Mail is sent in up to three kinds of request. One POST finds the default account's
            // address, each attachment is uploaded separately, and a final POST sends the message
            // with references to the uploaded files.
            case 319://sendMail method invoked
                	try {
                	urlString=clientInterface.getServiceAPIUrl(319);
                	
                    // A ticket is fetched here on every call, independent of the one from the top,
                    // and is sent as authtoken in each request.
                    iscTicket=clientInterface.getISCTicket(adminUserName,operator);
                    HashMap parameter=(HashMap)parameterList.get(0);
                    String fromAddress=(String)parameter.get("fromAddress");
                    String replyTo=(String)parameter.get("replyTo");
                    params=new HashMap();
                    params.put("action","getDefaultAccount");
                    params.put("scope","MailAPI");
                    params.put("authtoken",iscTicket);
                    responseString = (Object)APIUtil.getResponse(urlString,params,"Post");
                    // The reply must be JSON with an emailAddr field; otherwise parsing throws and
                    // the mail fails with ERR_SENDING_MAIL.
                    JSONObject jObject = new JSONObject(responseString.toString());
                    String emailAddr = jObject.get("emailAddr").toString();
                    Properties properties = new Properties();
                    // The caller's map from index 0 becomes the request body for sending, so the
                    // account and action fields are written into it.
                    params=(HashMap)parameterList.get(0);
                    HashMap userListMap  = new HashMap();
                    params.put("emailid",emailAddr);
                    params.put("authtoken",iscTicket);
                    params.put("scope","MailAPI");
                    params.put("action","sendMailWithAttachment");
                    // attachments must be a Vector of Hashtables with filename, filetype and
                    // filecontent, a byte array. Each one is uploaded through a URL that carries
                    // the auth values and the encoded name in its query string.
                    if(params.containsKey("attachments"))
                    {
                    	int i=0;
                    	try
                          {
                            Vector attachList = (Vector) params.get("attachments");
                            String storeName = null;
                            String filePath = null;
                            String fileName = null;
                            
                            for(int j=0;j<attachList.size();j++)
                            {
                            	Hashtable fileDet = (Hashtable)attachList.get(j);
                            	String attachName = (String)fileDet.get("filename");
                            	// The name is encoded as UTF-8 for the query string; for example,
                            	// "q1 report.pdf" becomes "q1+report.pdf".
                            	String attName = URLEncoder.encode(attachName,"UTF-8");
                            	String fileType = (String)fileDet.get("filetype");
                            	String contentType = null;
                            	if(fileType.equals("pdf"))
                                {
                                	contentType = "application/pdf";
                                }
                                else if(fileType.equals("csv") || fileType.equals("xls") || fileType.equals("tsv"))
                                {
                                	contentType = "application/vnd.ms-excel";
                                }
                                else
                                {
                                	contentType = "application/octet-stream";
                                }
                            	byte[] bytes = (byte[])(byte[])fileDet.get("filecontent");
                            	String urlStr=urlString+"?action=uploadAttachment&authtoken="+iscTicket+"&scope=MailAPI&servicename=VirtualOffice&attachName="+attName+"&emailid="+emailAddr;
                            	ByteArrayInputStream in = new ByteArrayInputStream(bytes);
                            	// The upload reply is a Properties object, from which storeName
                            	// and filePath are read.
                            	Properties pro = APIUtil.getResponseForUpload(urlStr, in,fileType);
                            	
                                try
                                {
                                	// i counts the attachments handled so far: the first sets the
                                	// values and the rest are appended after commas. Two files
                                	// a.pdf and b.csv give fileName "a.pdf,b.csv", with storeName
                                	// and filePath joined in the same order.
                                	if(i != 0)
                                	{
                                		storeName = storeName+","+(String)pro.get("storeName");
                                		filePath = filePath+","+(String)pro.get("filePath");
                                		fileName = fileName+","+attachName;
                                	}
                                	else
                                	{
                                		storeName = (String)pro.get("storeName");
                                		filePath = (String)pro.get("filePath");
                                		fileName = attachName;
                                	}
                                }
                                catch(Exception ex)
                                {
                                	// A failure while joining is only logged, and the loop moves
                                	// on to the next attachment.
                                	out.log(Level.SEVERE, "URL_OPERATOR_SENDMAIL", ex);
                                }
                                i++;
                            }
                            
                            // The joined values replace the attachment list. The list is removed
                            // so the raw bytes are not sent with the final mail request.
                            params.put("attachName", fileName);
                            params.put("filePath", filePath);
                            params.put("storeName", storeName);
                            params.remove("attachments");
                          }
                          catch(Exception ex)
                          {
                              out.log(Level.SEVERE, "URL_OPERATOR_SENDMAIL", ex);
                              throw ex;
                          }
                      }
                    // Reached with or without attachments.
                    responseString = (Object)APIUtil.getResponse(urlString,params,"Post");
                    
              }
                catch(Exception ex)
                    {
                	  	// Any failure in the mail steps is tagged ERR_SENDING_MAIL before the
                	  	// outer catch wraps it.
                	  	errorCode = ErrorCode.ERR_SENDING_MAIL;
                        throw ex;
                    }
                // The final reply is parsed outside the inner try, so a parse failure here keeps
                // the generic error code.
                return APIUtil.jsontoMap(responseString.toString());
                    // Lists invoices; index 0, when present, is the company name. The Invoices
                    // value is returned, and a Message entry becomes the error with {0} filled by
                    // the company name. Otherwise the raw reply string is returned.
                    case 320:
                        //Get All Invoices
                        try{
                        	urlString=clientInterface.getServiceAPIUrl(320);
                        	HashMap paramMap = new HashMap();
                        	paramMap.put("apikey",apikey);
                            paramMap.put("iscticket",iscTicket);
                            paramMap.put("iscscope","invoiceapi");
                            paramMap.put("isczuid",isczuid);
                            if(parameterList.size() > 0){
                           	 paramMap.put("CompanyName",parameterList.get(0));
                            }
                            responseString = APIUtil.getResponse(urlString, paramMap, "Get");
                            HashMap respMap = APIUtil.getNodevalue((String)responseString);
                            if(respMap.containsKey("Invoices"))
                            {
                            	responseString = respMap.get("Invoices");
                            }
                            else if(respMap.containsKey("Message"))
                            {
                            	String errorMsg = (String)respMap.get("Message");
                            	if(errorMsg.contains("{0}") && parameterList.size() > 0)
                            	{
                            		errorMsg = errorMsg.replace("{0}", (String)parameterList.get(0));
                            	}
                            	errorCode = ErrorCode.ERR_HARD_CODED_MESSAGE;
                            	errorparams = new Object[]{errorMsg};
                            	throw new WorkFlowExecException();
                            }
                            return responseString;
                    } catch(Exception ex)
                        {
                            throw ex;
                        }
            // Lists module records. Index 0 is matched without regard to case against
            // APIUtil.RECRUIT_MODULES, and the matching key replaces the given name. If the table
            // holds "Candidates", for example, the input "candidates" is sent as "Candidates".
            case 322:
                    try{
                        urlString=clientInterface.getServiceAPIUrl(operator);
                        String moduleName = (String)parameterList.get(0);
                        HashMap originalMap = APIUtil.checkIgnoreCaseKey(APIUtil.RECRUIT_MODULES,moduleName,true);
                        if(originalMap.size() > 0)
                        {
                        	// If several keys match, the last one iterated is used.
                        	Set keys = originalMap.keySet();
                        	Iterator iter = keys.iterator();
                        	while(iter.hasNext())
                        	{
                        		moduleName = iter.next().toString();
                        	}
                        	urlString=urlString.replace("{moduleName}", moduleName);
                        	params.put("authtoken",iscTicket);
                        	params.put("scope","recruitapi");
                        	// Index 1 is sent as fromIndex and index 2 as toIndex; toIndex is read
                        	// only when fromIndex is present.
                        	if(parameterList.size() > 1){
                        		params.put("fromIndex",parameterList.get(1));
                        		if(parameterList.size() > 2){
                        			params.put("toIndex",parameterList.get(2));
                        		}
                        	}
                        	responseString = APIUtil.getRecords(urlString, params);
                        	return responseString;
                        }
                        else
                        {
                        	// An unknown module is reported with its name and a service label as
                        	// parameters.
                        	errorCode = ErrorCode.ERR_MODULE_DOESNOT_EXIST;
                        	errorparams = new Object[]{moduleName,"Zoho Recruit"};
                        	throw new WorkFlowExecException();
                        }
                    }catch(Exception ex)
                    {
                        // WorkFlowExecException passes through with its error fields. Other
                        // exceptions are rethrown unless a response was already obtained, in which
                        // case that response is returned.
                        out.log(Level.SEVERE, " Error while fetching recruit records.....", ex);
                        if(ex instanceof WorkFlowExecException){
                            throw (WorkFlowExecException)ex;
                        }
                        else
                        if(responseString ==null){
                            throw ex;
                        }
                        return responseString;
                    }
            // Same as the listing case, except that index 1 is a required search condition and the
            // optional range moves to indices 2 and 3.
            case 323:
                try{
                    urlString=clientInterface.getServiceAPIUrl(operator);
                    String moduleName = (String)parameterList.get(0);
                    HashMap originalMap = APIUtil.checkIgnoreCaseKey(APIUtil.RECRUIT_MODULES,moduleName,true);
                    if(originalMap.size() > 0){
	                    	Set keys = originalMap.keySet();
	                    	Iterator iter = keys.iterator();
	                    	while(iter.hasNext())
	                    	{
	                    		moduleName = iter.next().toString();
	                    	}
	                    	urlString=urlString.replace("{moduleName}", moduleName);
	                    	params.put("authtoken",iscTicket);
	                    	params.put("scope","recruitapi");
	                    	params.put("searchCondition",parameterList.get(1));
	                    	if(parameterList.size() > 2){
	                    		params.put("fromIndex",parameterList.get(2));
	                    		if(parameterList.size() > 3){
	                    			params.put("toIndex",parameterList.get(3));
	                    		}
	                    	}
	                    	responseString = APIUtil.getRecords(urlString, params);
	                    	return responseString;
                    }else
	                 {
	                    errorCode = ErrorCode.ERR_MODULE_DOESNOT_EXIST;
	                    errorparams = new Object[]{moduleName,"Zoho Recruit"};
	                    throw new WorkFlowExecException();
	                 }
                }catch(Exception ex)
                {
                    out.log(Level.SEVERE, " Error while fetching recruit records.....", ex);
                    if(ex instanceof WorkFlowExecException)
                    {
                        throw (WorkFlowExecException)ex;
                    }else
                    if(responseString ==null)
                    {
                        throw ex;
                    }
                    return responseString;
                }

                case 324://updated Candidate,company or job openings records from the Recruit module identified using the record id.
                    try{
                        urlString=clientInterface.getServiceAPIUrl(operator);
                        // fileDet stays an empty Hashtable when no attachment key is present, and
                        // that empty table is passed to the update helper.
                        Hashtable fileDet = new Hashtable();
                        String moduleName = (String)parameterList.get(0);
                        HashMap originalMap = APIUtil.checkIgnoreCaseKey(APIUtil.RECRUIT_MODULES,moduleName,true);
                        if(originalMap.size() > 0)
                        {
                        	Set keys = originalMap.keySet();
                        	Iterator iter = keys.iterator();
                        	while(iter.hasNext())
                        	{
                        		moduleName = iter.next().toString();
                        	}
                        	urlString=urlString.replace("{moduleName}", moduleName);
                            // The field map at index 2 is checked for any of three attachment
                            // keys. The key whose value names the file then depends on the module:
                            // "Attach resume" for Candidates, "Attach contract doc" for Clients
                            // and "Attach doc" otherwise.
                            HashMap parameters = (HashMap)parameterList.get(2);
                            if(parameters.containsKey("Attach doc") || parameters.containsKey("Attach resume") || parameters.containsKey("Attach contract doc"))
                            {
                            	String attachKey = "Attach doc";
                            	if(moduleName == "Candidates"){
                            		attachKey = "Attach resume";
                            	}else if(moduleName == "Clients"){
                            		attachKey = "Attach contract doc";
                            	}
                            	String fileName = (String)parameters.get(attachKey);
                                // The file name gets a leading slash before the admin user's file
                                // content is fetched; for example, "cv.pdf" is requested as
                                // "/cv.pdf".
                                fileName = "/"+fileName;
                            	fileDet = clientInterface.getFileContent(fileName, adminUserName);
                            }
                            // The ticket is appended to the caller's list after its existing
                            // arguments, and the helper receives the whole list together with the
                            // file details.
                            parameterList.add(iscTicket);
                            responseMap = (HashMap)APIUtil.updateDataToRecruit(urlString,moduleName, parameterList, fileDet);
                            return responseMap;
                    }
                        else
                        {
                        	errorCode = ErrorCode.ERR_MODULE_DOESNOT_EXIST;
                        	errorparams = new Object[]{moduleName,"Zoho Recruit"};
                        	throw new WorkFlowExecException();
                        }
                    }catch(Exception ex)
                    {
                        // The same exception rules as the listing cases apply, but the possibly
                        // empty responseMap is returned in place of a response string.
                        out.log(Level.SEVERE, " Error while updating recruit records.....", ex);
                        if(ex instanceof WorkFlowExecException)
                        {
                            throw (WorkFlowExecException)ex;
                        }else
                        if(responseString ==null)
                        {
                            throw ex;
                        }
                        return responseMap;
                    }
                // Fetches one record: index 1 is sent as id, and the first element of the returned
                // list is taken as the record map.
                case 325:
                    try{
                        urlString=clientInterface.getServiceAPIUrl(operator);
                        String moduleName = (String)parameterList.get(0);
                        HashMap originalMap = APIUtil.checkIgnoreCaseKey(APIUtil.RECRUIT_MODULES,moduleName,true);
                        if(originalMap.size() > 0)
                        {
                        Set keys = originalMap.keySet();
                        Iterator iter = keys.iterator();
                        while(iter.hasNext())
                        {
                        moduleName = iter.next().toString();
                        }
                        urlString=urlString.replace("{moduleName}", moduleName);
                        params.put("authtoken",iscTicket);
                        params.put("scope","recruitapi");
                        params.put("id",parameterList.get(1));
                        responseString = APIUtil.getRecords(urlString, params);
                        // The reply is cast to a List and its first element to a HashMap. If the
                        // list is empty, the exception reaches the catch with responseMap still
                        // empty and is rethrown.
                        responseMap = (HashMap) ((List)responseString).get(0);
                        return responseMap;
                    }
                        else
                        {
                        	errorCode = ErrorCode.ERR_MODULE_DOESNOT_EXIST;
                        	errorparams = new Object[]{moduleName,"Zoho Recruit"};
                        	throw new WorkFlowExecException();
                        }
                    }catch(Exception ex)
                    {
                        out.log(Level.SEVERE, " Error while fetching recruit record by Id.....", ex);
                        if(ex instanceof WorkFlowExecException)
                        {
                            throw (WorkFlowExecException)ex;
                        }else
                        if(responseString ==null || responseMap.isEmpty())
                        {
                            throw ex;
                        }
                        return responseMap;
                    }
                // Uploads a document. Index 0 names the admin user's file, fetched with a leading
                // slash, and index 1 is sent as Country.
                case 326:
                    try{
                        urlString=clientInterface.getServiceAPIUrl(operator);
                        params.put("authtoken",iscTicket);
                        params.put("scope","recruitapi");
                        params.put("Country",parameterList.get(1));
                        String fileName = (String)parameterList.get(0);
                        fileName = "/"+fileName;
                        Hashtable fileDet = clientInterface.getFileContent(fileName, adminUserName);
                        // When no file content comes back, nothing is sent and the empty
                        // responseMap is returned.
                        if(!fileDet.isEmpty()){
	                        byte bytes[] =(byte[])(byte[])fileDet.get("filecontent");
	                        Base64.Encoder encoder = Base64.getEncoder();
	                        // The bytes are sent Base64-encoded in documentData, and any control
	                        // characters, such as line breaks, are stripped from the encoded text.
	                        String fileContent = encoder.encodeToString(bytes);
				            fileContent = fileContent.replaceAll("\\p{Cntrl}", "");
	    				    params.put("documentData",fileContent);
	              	  	    params.put("fileName",fileDet.get("filename"));
	              	  	    responseString = APIUtil.getResponse(urlString, params,"Post");
	                        responseMap = APIUtil.getNodevalue((String)responseString);
                        }
                        return responseMap;
					
                    }catch(Exception ex)
                    {
                        out.log(Level.SEVERE, " Error while uploading document.....", ex);
                        if(responseString ==null)
                        {
                            throw ex;
                        }
                        return responseMap;
                    }
                // Adds a record. The field map at index 1 is checked for attachment keys as in the
                // update case. Here the ticket goes to the helper as its own argument rather than
                // being appended to the list.
                case 327:
                    try{
                        urlString=clientInterface.getServiceAPIUrl(operator);
                        
                        Hashtable fileDet = new Hashtable();
                        String moduleName = (String)parameterList.get(0);
                        HashMap originalMap = APIUtil.checkIgnoreCaseKey(APIUtil.RECRUIT_MODULES,moduleName,true);
                        if(originalMap.size() > 0)
                        {
	                        Set keys = originalMap.keySet();
	                        Iterator iter = keys.iterator();
	                        while(iter.hasNext())
	                        {
	                        moduleName = iter.next().toString();
	                        }
	                        urlString=urlString.replace("{moduleName}", moduleName);
	                        HashMap parameters = (HashMap)parameterList.get(1);
	                        if(parameters.containsKey("Attach doc") || parameters.containsKey("Attach resume") || parameters.containsKey("Attach contract doc"))
	                        {
	                        	String attachKey = "Attach doc";
	                        	if(moduleName == "Candidates"){
	                        		attachKey = "Attach resume";
	                        	}else if(moduleName == "Clients"){
	                        		attachKey = "Attach contract doc";
	                        	}
	                        	String fileName = (String)parameters.get(attachKey);
		                           fileName = "/"+fileName;
                            	fileDet = clientInterface.getFileContent(fileName, adminUserName);
	                       }
	                        responseMap = (HashMap)APIUtil.addDataToRecruit(urlString,moduleName,parameterList,iscTicket, fileDet);
	                        return responseMap;
                        }
                        else
                        {
                        	errorCode = ErrorCode.ERR_MODULE_DOESNOT_EXIST;
                        	errorparams = new Object[]{moduleName,"Zoho Recruit"};
                        	throw new WorkFlowExecException();
                        }
                    }catch(Exception ex)
                    {
                        out.log(Level.SEVERE, " Error while adding recruit records.....", ex);
                        if(ex instanceof WorkFlowExecException)
                        {
                            throw (WorkFlowExecException)ex;
                        }else
                        if(responseString ==null)
                        {
                            throw ex;
                        }
                        return responseMap;
                    }
                // Lists invoices a page at a time. Index 0 is sent as Per_Page, index 1 as Page
                // and index 2 as the company name, each only when present; {0} in a service
                // message is filled from index 2.
                case 328:
                    try{
                       urlString=clientInterface.getServiceAPIUrl(328);
                           HashMap paramMap = new HashMap();
                           paramMap.put("apikey",apikey);
                           paramMap.put("iscticket",iscTicket);
                           paramMap.put("iscscope","invoiceapi");
                           paramMap.put("isczuid",isczuid);
                           if(parameterList.size() > 0){
                               paramMap.put("Per_Page",parameterList.get(0));
                           }
                           if(parameterList.size() > 1){
                               paramMap.put("Page",parameterList.get(1));
                           }
                           if(parameterList.size() > 2){
                               paramMap.put("CompanyName",parameterList.get(2));
                           }
                           responseString = APIUtil.getResponse(urlString, paramMap, "Get");
                           HashMap respMap = APIUtil.getNodevalue((String)responseString);
                           if(respMap.containsKey("Invoices"))
                           {
                               responseString = respMap.get("Invoices");
                           }
                           else if(respMap.containsKey("Message"))
                           {
                               String errorMsg = (String)respMap.get("Message");
                               if(errorMsg.contains("{0}") && parameterList.size() > 2)
                               {
                                   errorMsg = errorMsg.replace("{0}", (String)parameterList.get(2));
                               }
                               errorCode = ErrorCode.ERR_HARD_CODED_MESSAGE;
                               errorparams = new Object[]{errorMsg};
                               throw new WorkFlowExecException();
                           }
                           return responseString;
                    } catch(Exception ex)
                    	{
                            throw ex;
                        }

                    	// Any other operator runs through its Function configuration when one
                    	// exists, with parameterList passed unchanged.
                    	default:
                    	    if(FunctionsConfig.isFunctionConfigurationAvailable(operator)) {
								com.zoho.workengine.services.config.Function function = FunctionsConfig.getFunction(operator);
								// Both maps name the action. detailsMap also carries the
								// workflow's auth values, the admin identity, the app id and the
								// calling service for the function.
								Map logDetailsMap =  new HashMap();
								logDetailsMap.put("zuid",clientInterface.getAdminZUID());
								logDetailsMap.put("appId",clientInterface.getAppId());
								logDetailsMap.put("Action","Deluge Script");
								Map<String, String> detailsMap = new HashMap<String, String>();
								detailsMap.put("Action","Deluge Script");
								Map<String, Object> enabledProperties = new HashMap<>();
								// When the workflow carries key-authtoken, key-appdomain is copied
								// with it and must then be present. key-crmuserid is added only
								// when it is set.
								if(wfSystemVarHash.containsKey("key-authtoken"))
                                {
                                    detailsMap.put("key-authtoken", wfSystemVarHash.get("key-authtoken").toString());
                                    detailsMap.put("key-appdomain", wfSystemVarHash.get("key-appdomain").toString());
                                    String crmuserid = wfSystemVarHash.get("key-crmuserid") != null ? wfSystemVarHash.get("key-crmuserid").toString() : null ;
                                    if(crmuserid != null)
                                    {
                                        detailsMap.put("key-crmuserid", crmuserid);
                                    }
                                }
								try {
									detailsMap.put("adminUserName",adminUserName);
									detailsMap.put("adminscope",clientInterface.getAdminZUID().toString());
									detailsMap.put("appid",clientInterface.getAppId().toString());
									detailsMap.put("service",fromService);
									// The client's nested-map setting is handed to the function
									// under enableNestedMapFix.
									enabledProperties.put("enableNestedMapFix",clientInterface.isNestedMapEnabled());
									resMap = function.execute(parameterList, logDetailsMap, detailsMap, enabledProperties);
								} catch (FunctionConfigException e) {
									// A configuration error is logged and turns into an empty map
									// result rather than a failure.
									out.log(Level.SEVERE, e.getMessage(),e);
                                    return responseMap;
                                }
                            }
                            else {
                                // An operator that is neither handled above nor configured returns
                                // an empty map.
                                return responseMap;
                            }
                            // The function's result is returned as it is.
                            return(resMap); 
        }
    }catch(Exception ex){
	 // Looks up the operator's entry to name the function. errorCode and errorparams hold whatever
	 // the failing branch set, and ErrorUtil builds the exception thrown to the caller.
	 Object[] invokeUrlDet = (Object[])invokeUrlFunDetails.get(operator);
	 throw ErrorUtil.getWorkFlowExecException(ex, new IntegrationFuncEvalError((String)invokeUrlDet[1],errorCode,errorparams));
    }

    }
   

    /**
     * Turns each map entry into an NVPair with a string value. Strings are used as they are;
     * numbers, dates, booleans, JSON arrays and BigDecimals go through toString; maps go through
     * WorkEngineUtil.mapToString with false. Any other value, including null, becomes an empty
     * string. A null map returns null.
     */
    private static NVPair[] getNVPairObjectFromHashMap(HashMap dataMap){
        if(dataMap!=null){
        // The array has one slot per entry, filled in the map's key iteration order, so every slot
        // is set by the end.
        NVPair[] nvPair=new NVPair[dataMap.size()];
        Set keySet=dataMap.keySet();
        Iterator keyIterator=keySet.iterator();
        int index=0;
        while(keyIterator.hasNext()){
            // Keys are cast to String, so a non-String key throws ClassCastException.
            String key=(String)keyIterator.next();
            String value="";
            Object tempValue;
            tempValue=dataMap.get(key);
            if(tempValue instanceof String){ 
                value=(String)tempValue;
            }else if(tempValue instanceof Integer){
                    value=((Integer)tempValue).toString();
            }else if(tempValue instanceof Long){
                    value=((Long)tempValue).toString();
                }else if(tempValue instanceof Double){
                    value=((Double)tempValue).toString();
                }else if(tempValue instanceof Map){
                    value=WorkEngineUtil.mapToString((HashMap)tempValue,false);
                } 
                else if(tempValue instanceof Date){
                    value=((Date)tempValue).toString();
                }
                else if(tempValue instanceof Boolean){
                    value=((Boolean)tempValue).toString();
                }
                else if(tempValue instanceof JSONArray){
                    value=((JSONArray)tempValue).toString();
                }
                else if (tempValue instanceof BigDecimal){
		   		value=((BigDecimal)tempValue).toString();
                }   
            nvPair[index]=new NVPair(key,value);
            index=index+1;
        }
        return nvPair;
        }else{
        return null;
        }

    }

}
