/*
 * Runs the integration operators of workflow tasks. It turns an operator id and a positional
 * parameter list into HTTP calls against service URLs supplied by the client interface, then
 * parses the replies. executeTask is the entry point: it reads the admin identity and an auth
 * ticket from the workflow context and switches on the operator id. Each case builds a parameter
 * map, often with an XML or JSON payload from a helper such as createInvoice, addCustomer or
 * addDataToRecruit, sends it through getResponse, and turns the reply text into maps or lists with
 * the XML and JSON helpers below. An operator without a case runs its configured Function if it
 * has one. A failing case wraps its error with the error code and parameters it set, and the
 * module maps and the reserved-name list are filled once by the static block and only read
 * afterwards.
 */
package com.adventnet.workengine.util;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.IntegrationFuncEvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.workengine.services.config.Function;
import com.zoho.workengine.services.config.ServicesConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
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

import javax.xml.parsers.DocumentBuilder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Invokes the integrated service APIs used by workflow tasks.
 */
public class InvokeAPI {

    /**
     * Shared logger. Most parsing and building helpers log failures here at SEVERE and return what
     * they have so far instead of throwing, so callers must check for null, zero or empty results
     * rather than rely on exceptions.
     */
    private static final Logger out = Logger.getLogger(InvokeAPI.class.getName());

    /**
     * Method names passed to getResponse, which compares them with equalsIgnoreCase against
     * "Post". Any other value, including GET, is sent as an HTTP GET, so a misspelt method quietly
     * becomes a GET.
     */
    public static final String GET = "Get";
    public static final String POST = "Post";

    /**
     * Module names that key CRM_MODULES, each paired with the _ID constant of the same stem below.
     * CRM_FORECASTS is declared here but is not put into CRM_MODULES by the static block, so a
     * lookup of "Forecasts" in that map finds nothing.
     */
    public static final String CRM_LEADS = "Leads";
    public static final String CRM_CONTACTS = "Contacts";
    public static final String CRM_TASKS = "Tasks";
    public static final String CRM_EVENTS = "Events";
    public static final String CRM_ACCOUNTS = "Accounts";
    public static final String CRM_POTENTIALS = "Potentials";
    public static final String CRM_FORECASTS = "Forecasts";
    public static final String CRM_CASES = "Cases";
    public static final String CRM_SOLUTIONS = "Solutions";
    public static final String CRM_PRODUCTS = "Products";
    public static final String CRM_PRICEBOOKS = "PriceBooks";
    public static final String CRM_VENDORS = "Vendors";
    public static final String CRM_QUOTES = "Quotes";
    public static final String CRM_PURCHASEORDERS = "PurchaseOrders";
    public static final String CRM_SALESORDERS = "SalesOrders";
    public static final String CRM_INVOICES = "Invoices";
    public static final String CRM_CAMPAIGNS = "Campaigns";
    public static final String CRM_CALLS = "Calls";
    public static final String CRM_NOTES = "Notes";
    public static final String CRM_CUSTOMMODULE1 = "CustomModule1";
    public static final String CRM_CUSTOMMODULE2 = "CustomModule2";
    public static final String CRM_CUSTOMMODULE3 = "CustomModule3";
    public static final String CRM_CUSTOMMODULE4 = "CustomModule4";
    public static final String CRM_CUSTOMMODULE5 = "CustomModule5";

    /**
     * Numeric module ids 1 to 24, in the same order as the names above. They are stored as boxed
     * Integer values in CRM_MODULES, so a lookup by name returns an Integer, e.g. "Cases" gives 8.
     */
    public static final int CRM_LEADS_ID = 1;
    public static final int CRM_CONTACTS_ID = 2;
    public static final int CRM_TASKS_ID = 3;
    public static final int CRM_EVENTS_ID = 4;
    public static final int CRM_ACCOUNTS_ID = 5;
    public static final int CRM_POTENTIALS_ID = 6;
    public static final int CRM_FORECASTS_ID = 7;
    public static final int CRM_CASES_ID = 8;
    public static final int CRM_SOLUTIONS_ID = 9;
    public static final int CRM_PRODUCTS_ID = 10;
    public static final int CRM_PRICEBOOKS_ID = 11;
    public static final int CRM_VENDORS_ID = 12;
    public static final int CRM_QUOTES_ID = 13;
    public static final int CRM_PURCHASEORDERS_ID = 14;
    public static final int CRM_SALESORDERS_ID = 15;
    public static final int CRM_INVOICES_ID = 16;
    public static final int CRM_CAMPAIGNS_ID = 17;
    public static final int CRM_CALLS_ID = 18;
    public static final int CRM_NOTES_ID = 19;
    public static final int CRM_CUSTOMMODULE1_ID = 20;
    public static final int CRM_CUSTOMMODULE2_ID = 21;
    public static final int CRM_CUSTOMMODULE3_ID = 22;
    public static final int CRM_CUSTOMMODULE4_ID = 23;
    public static final int CRM_CUSTOMMODULE5_ID = 24;

    /**
     * CRM_MODULES maps a module name to its id, and CRM_CV_MODULES maps a view name to the module
     * name it lists. Both are public raw HashMaps that the static block fills once at class load;
     * they are not wrapped as read-only, so any later put changes what every reader sees.
     */
    public static final HashMap CRM_MODULES = new HashMap();
    public static final HashMap CRM_CV_MODULES = new HashMap();

    /**
     * Module names of the recruit operators. checkIgnoreCaseKey hands back these exact-case
     * strings, and the XML payload built for records uses them as its root element, e.g.
     * <Candidates><row no='1'>.
     */
    public static final String RECRUIT_JOBOPENINGS = "JobOpenings";
    public static final String RECRUIT_CANDIDATES = "Candidates";
    public static final String RECRUIT_CLIENTS = "Clients";
    public static final String RECRUIT_CLIENTCONTACTS = "ClientContacts";

    /**
     * Ids stored as Integer values in RECRUIT_MODULES. The recruit cases use only the keys of that
     * map, to get the exact-case module name. None of the code shown here reads these numbers
     * back.
     */
    public static final int RECRUIT_JOBOPENINGS_ID = 1;
    public static final int RECRUIT_CANDIDATES_ID = 2;
    public static final int RECRUIT_CLIENTS_ID = 3;
    public static final int RECRUIT_CLIENTCONTACTS_ID = 4;

    /**
     * Read by operators 322, 323, 324, 325 and 327 through checkIgnoreCaseKey with isKey true. A
     * user-typed name such as "candidates" or "CANDIDATES" therefore resolves to the single key
     * "Candidates", and a name with no match makes the case fail with ERR_MODULE_DOESNOT_EXIST.
     */
    public static final HashMap RECRUIT_MODULES = new HashMap();

    /**
     * Keys looked up in the workflow system-variable table. If the auth token key is present, an
     * internal service may run without an ISC ticket, and the default branch forwards the token,
     * the domain and the optional user id to the configured Function. attachFile drops the first
     * four characters of the token key to name its header, so "key-authtoken" becomes "authtoken".
     */
    public static final String AUTHTOKENKEYFROMCRM = "key-authtoken"; //No i18n
    public static final String DOMAINKEYFORCRM = "key-appdomain"; //No i18n
    public static final String USERIDFROMCRM = "key-crmuserid"; //No i18n

    /**
     * Customer-detail keys that addCustomer writes into fixed XML elements, or treats as contact
     * data. Any key in customerDetails that is not in this list is written as a numbered custom
     * field, at most three of them. Public and mutable: adding a name here stops that key from
     * being sent as a custom field.
     */
    public static List sampleRequest = new ArrayList();

    static {
        /* Reserved names in Zoho invoice
         *
         */
        sampleRequest.add("CustomerName");
        sampleRequest.add("PaymentTerms");
        sampleRequest.add("CurrencyCode");
        sampleRequest.add("BillingAddress");
        sampleRequest.add("BillingCity");
        sampleRequest.add("BillingState");
        sampleRequest.add("BillingCountry");
        sampleRequest.add("BillingZip");
        sampleRequest.add("Fax");
        sampleRequest.add("FirstName");
        sampleRequest.add("LastName");
        sampleRequest.add("Email");
        sampleRequest.add("Phone");
        sampleRequest.add("Mobile");
        sampleRequest.add("Notes");
        sampleRequest.add("Contacts");

        // Keys here are literal strings that match the CRM_* name constants. CRM_FORECASTS_ID is
        // the one id left out, so the map holds 23 entries.
        CRM_MODULES.put("Leads", CRM_LEADS_ID); //No i18n
        CRM_MODULES.put("Contacts", CRM_CONTACTS_ID); //No i18n
        CRM_MODULES.put("Accounts", CRM_ACCOUNTS_ID); //No i18n
        CRM_MODULES.put("Tasks", CRM_TASKS_ID); //No i18n
        CRM_MODULES.put("Events", CRM_EVENTS_ID); //No i18n
        CRM_MODULES.put("Potentials", CRM_POTENTIALS_ID); //No i18n
        CRM_MODULES.put("Cases", CRM_CASES_ID); //No i18n
        CRM_MODULES.put("Solutions", CRM_SOLUTIONS_ID); //No i18n
        CRM_MODULES.put("Products", CRM_PRODUCTS_ID); //No i18n
        CRM_MODULES.put("PriceBooks", CRM_PRICEBOOKS_ID); //No i18n
        CRM_MODULES.put("Vendors", CRM_VENDORS_ID); //No i18n
        CRM_MODULES.put("Quotes", CRM_QUOTES_ID); //No i18n
        CRM_MODULES.put("PurchaseOrders", CRM_PURCHASEORDERS_ID); //No i18n
        CRM_MODULES.put("SalesOrders", CRM_SALESORDERS_ID); //No i18n
        CRM_MODULES.put("Invoices", CRM_INVOICES_ID); //No i18n
        CRM_MODULES.put("Campaigns", CRM_CAMPAIGNS_ID); //No i18n
        CRM_MODULES.put("Calls", CRM_CALLS_ID); //No i18n
        CRM_MODULES.put("Notes", CRM_NOTES_ID); //No i18n
        CRM_MODULES.put("CustomModule1", CRM_CUSTOMMODULE1_ID); //No i18n
        CRM_MODULES.put("CustomModule2", CRM_CUSTOMMODULE2_ID); //No i18n
        CRM_MODULES.put("CustomModule3", CRM_CUSTOMMODULE3_ID); //No i18n
        CRM_MODULES.put("CustomModule4", CRM_CUSTOMMODULE4_ID); //No i18n
        CRM_MODULES.put("CustomModule5", CRM_CUSTOMMODULE5_ID); //No i18n

        // Each view name maps to the module name string, not to an id. Several views share one
        // module, e.g. "All Open Leads", "My Leads" and "Todays Leads" all map to "Leads". A
        // module id would need a second lookup through CRM_MODULES.
        CRM_CV_MODULES.put("All Open Leads", "Leads"); //No i18n
        CRM_CV_MODULES.put("My Leads", "Leads"); //No i18n
        CRM_CV_MODULES.put("Todays Leads", "Leads"); //No i18n
        CRM_CV_MODULES.put("My Accounts", "Accounts"); //No i18n
        CRM_CV_MODULES.put("My Contacts", "Contacts"); //No i18n
        CRM_CV_MODULES.put("Open Tasks", "Tasks"); //No i18n
        CRM_CV_MODULES.put("My Open Tasks", "Tasks"); //No i18n
        CRM_CV_MODULES.put("Todays Tasks", "Tasks"); //No i18n
        CRM_CV_MODULES.put("My Events", "Events"); //No i18n
        CRM_CV_MODULES.put("Todays Events", "Events"); //No i18n
        CRM_CV_MODULES.put("Open Events", "Events"); //No i18n
        CRM_CV_MODULES.put("My Potentials", "Potentials"); //No i18n
        CRM_CV_MODULES.put("My Cases", "Cases"); //No i18n
        CRM_CV_MODULES.put("Open Cases", "Cases"); //No i18n
        CRM_CV_MODULES.put("Todays Cases", "Cases"); //No i18n
        CRM_CV_MODULES.put("My Solutions", "Solutions"); //No i18n
        CRM_CV_MODULES.put("Published Solutions", "Solutions"); //No i18n
        CRM_CV_MODULES.put("My Products", "Products"); //No i18n
        CRM_CV_MODULES.put("My Vendors", "Vendors"); //No i18n
        CRM_CV_MODULES.put("My Quotes", "Quotes"); //No i18n
        CRM_CV_MODULES.put("My Purchase Orders", "PurchaseOrders"); //No i18n
        CRM_CV_MODULES.put("My Sales Orders", "SalesOrders"); //No i18n
        CRM_CV_MODULES.put("My Invoices", "Invoices"); //No i18n
        CRM_CV_MODULES.put("My Calls", "Calls"); //No i18n


        // Keyed through the RECRUIT_* constants, so the keys are the same String objects that
        // checkIgnoreCaseKey returns and that the recruit cases put into the URL and the XML root
        // element.
        RECRUIT_MODULES.put(RECRUIT_JOBOPENINGS, RECRUIT_JOBOPENINGS_ID);
        RECRUIT_MODULES.put(RECRUIT_CANDIDATES, RECRUIT_CANDIDATES_ID);
        RECRUIT_MODULES.put(RECRUIT_CLIENTS, RECRUIT_CLIENTS_ID);
        RECRUIT_MODULES.put(RECRUIT_CLIENTCONTACTS, RECRUIT_CLIENTCONTACTS_ID);
    }

    /**
     * Instance defaults: no URL, an empty parameter map and POST as the method. The static request
     * methods below take the URL, parameters and method as arguments instead of reading these
     * fields.
     */
    String urlString = null;
    HashMap paramList = new HashMap();
    String method = "Post"; //No i18n

    /**
     * Answers from ServicesConfig only when a function configuration exists for the operator. An
     * operator with no configuration counts as internal, so executeTask fetches an ISC ticket for
     * it and requires either that ticket or the auth token key before it sends any request.
     */
    public static boolean isInternalService(Integer operatorID) {

        if (ServicesConfig.isFunctionConfigurationAvailable(operatorID)) {
            return ServicesConfig.isInternalService(operatorID);
        }
        return true;
    }
    /* The executeTask method takes the Operator id and the list of parameters passed during its execution.
     * It switches on the Operator id and invokes the matching service API with the parameters.
     * Operators without a case here are run through their configured Function, if any.
     */

    public static Object executeTask(int operatorID, List parameterList, WorkFlowContext wfContext)
            throws WorkFlowExecException, WorkEngineSystemException {

        // Done first, before the client interface is read or any service call is made for this
        // task.
        ClientServiceFactory.getInstance().disablePageCache();

        // The client interface supplies every service URL, API key, zuid, ticket and stored file
        // used below. The system-variable table carries the admin identity and, when present, the
        // auth token keys.
        ClientInterface clientInterface = wfContext.getMessage().getClientInterfaceObject();
        Hashtable wfSystemVarHash = wfContext.getMessage().getWfSystemVarHash();

        // The admin user name is used to obtain the ISC ticket, to fetch stored files in operators
        // 324, 326 and 327, and is passed to configured Functions. Operators 296, 306 and 307
        // append the admin mail id to their reports URL.
        String adminUserName = (String) wfSystemVarHash.get("MICKEY_ADMIN"); //No i18n
        String adminEmailId = (String) wfSystemVarHash.get("MICKEY_ADMINMAILID");//No i18n
        // Per-operator details. Only the outer catch reads this: it passes the entry at index 1 as
        // the first argument of IntegrationFuncEvalError when the task fails.
        HashMap<Integer, Object[]> invokeUrlFunDetails = WorkEngineUtil.INVOKEURLFUNCTIONS;
        String iscTicket = null;

        // A ticket is fetched only for internal services. Operator 531 is excluded here and again
        // in the setup check below, so it runs with a null ticket and is never rejected for
        // lacking one.
        if ((isInternalService(operatorID)) && (operatorID != 531)) {
            iscTicket = clientInterface.getISCTicket(adminUserName, operatorID);
        }
        // A case sets errorCode and errorparams just before it throws, so the outer catch can
        // report the specific reason. Any failure that does not set them, such as an HTTP error or
        // a cast failure, is reported as the generic ERROR with no parameters.
        ErrorCode errorCode = ErrorCode.ERROR;
        Object[] errorparams = new Object[0];
        // Returned after the switch only by a case that breaks out of it instead of returning; in
        // this switch that is operator 307 alone.
        HashMap map =null;
        try
        {
            // An internal service needs either an ISC ticket or the auth token key in the system
            // variables. With neither, the task stops as a setup error before any URL is built.
            // Operator 531 and external services skip this check.
            if (isInternalService(operatorID) && (iscTicket == null)
                    && (operatorID != 531)
                    && (wfSystemVarHash.get(AUTHTOKENKEYFROMCRM) == null))
            {
                errorCode = ErrorCode.ERR_PRELIMINARY_SETUP;
                throw new WorkFlowExecException();
            }

            // Read once and shared by every case. The API key, ticket, scope name and isczuid
            // travel together in most invoice, reports and calendar-sync requests.
            String apikey = clientInterface.getAPIKey();
            String iscServiceName = clientInterface.getCurrentServiceName();

            Long isczuid = clientInterface.getIscZuid();
            // This local shadows the instance field of the same name. Each case assigns it from
            // getServiceAPIUrl before use, so its null start value is never sent.
            String urlString = null;
            HashMap params = new HashMap();
            HashMap responseMap = new HashMap();
            Object reportsresp = null;

            Object responseString = null;
            // Each case either returns its own result or throws. Only 307 breaks out to the final
            // return, and the default case returns the Function result or an empty map.
            switch (operatorID) {

                /* Creates an invoice in Zoho Invoice, adding the customer first if it does not exist.
                 * 285 and 302 may send the invoice and mark it open; 302 and 304 return the parsed response.
                 */
                case 285:
                case 293:
                case 302:
                case 304:
                    try {

                        // The search URL comes from operator 284 and the create URL from 285,
                        // whichever of the four ids is running. Both hold a {moduleName}
                        // placeholder, filled with customers for the customer calls and invoices
                        // for the invoice call.
                        String searchUrl = clientInterface.getServiceAPIUrl(284); 

                        urlString = clientInterface.getServiceAPIUrl(285);
                        params = ((HashMap) parameterList.get(0)); // Hashmap
                        boolean sendInvoice = false;
                        String companyName = null;
                        // Parameter layout: index 0 is the invoice field map. For 285 and 302,
                        // index 1 is the send flag and index 2 the company name. For 293 and 304,
                        // index 1 is the company name. E.g. 302 with [fields, true, "Sales"]
                        // creates, sends and opens the invoice under company Sales.
                        if (parameterList.size() > 1 && (operatorID == 285 || operatorID == 302)) {
                            sendInvoice = (Boolean) parameterList.get(1);
                        }
                        else if ((parameterList.size() > 1) && (operatorID == 293 || operatorID == 304)) {
                            companyName = (String) parameterList.get(1);
                        }
                        if (parameterList.size() > 2 && (operatorID == 285 || operatorID == 302)) {
                            companyName = (String) parameterList.get(2);
                        }

                        // CustomerName is required: the customer is looked up, or created, by this
                        // name before the invoice can refer to its id. A missing name fails with
                        // ERR_MANDATORY_VALUE_NULL naming the field.
                        Object customerName = params.get("CustomerName");
                        if (customerName == null) //added for Params validation
                        {
                            errorCode = ErrorCode.ERR_MANDATORY_VALUE_NULL;
                            errorparams = new Object[] {"CustomerName"};
                            throw new WorkFlowExecException();
                        }
                        // subparams holds the credentials and the customer name for the search and
                        // add calls. It is reused for the open-invoice call after the name is
                        // removed.
                        HashMap subparams = new HashMap();
                        subparams.put("apikey", apikey);
                        subparams.put("iscticket", iscTicket);
                        subparams.put("iscscope", "invoiceapi");
                        subparams.put("isczuid", isczuid);

                        subparams.put("CustomerName", customerName); // to be used by getCustomerID
                        // Fills the same {moduleName} placeholder in both URLs, so one template
                        // per operator serves the customers and invoices resources.
                        String searchCustomUrl = searchUrl.replace("{moduleName}", "customers"); //No i18n
                        String addCustomUrl = urlString.replace("{moduleName}", "customers"); //No i18n
                        // search the customer, adding it if not found
                        Long customerId = findAndAddCustom(addCustomUrl, searchCustomUrl, subparams, companyName);
                        // The customer id and the credentials are merged into the invoice field
                        // map because createInvoice reads apikey, iscticket, iscscope and isczuid
                        // from the same map it builds the XML from. This writes into the caller's
                        // map at index 0.
                        params.put("customerId", customerId); // put customer ID  in params 
                        params.putAll(subparams); // add params to one Map values
                        urlString = urlString.replace("{moduleName}","invoices");
                        responseString = createInvoice(urlString, params, sendInvoice, companyName); // create invoice in zoho
                        // InvoiceID is read from the raw XML before 302 and 304 replace the
                        // response with a parsed map. If it cannot be read it is null, and the
                        // open step below is skipped.
                        String invoiceID=getXMLnodeValue(responseString.toString(), "InvoiceID", ""); //Get InvoiceID in XML String
                        if (operatorID==304 || operatorID==302) {
                            responseString=getNodevalue((String)responseString);
                        }
                        // Only the sending variants mark the invoice open, and only when an id
                        // came back. The call uses operator 293's URL with {invoiceId} filled in
                        // and posts only credentials and an optional company name.
                        if ((operatorID == 285 || operatorID == 302)
                                && (invoiceID !=null)) {
                            // The open call takes no customer, so the name added for the search is
                            // dropped, and the company name is added in its place when one was
                            // given.
                            subparams.remove("CustomerName"); 
                            if (companyName!=null) {
                                subparams.put("CompanyName", companyName);
                            }
                            String invoiceOpenUrl=clientInterface.getServiceAPIUrl(293);
                            invoiceOpenUrl=invoiceOpenUrl.replace("{invoiceId}", invoiceID);
                            makeInvoiceOpen(invoiceOpenUrl, subparams);
                        }
                        return responseString; // return response String 
                    }
                    catch (Exception ex) {
                        throw ex;
                    }

                case 288:
                    try {

                        // Lists the users of the account as their emailId values. The zservice
                        // entry is added only when isGAppUser is true for the zuid, and every
                        // other entry is sent in all cases.
                        urlString = clientInterface.getServiceAPIUrl(operatorID);
                        if (clientInterface.isGAppUser(isczuid)) {
                            params.put("zservice", "zcreator"); //No i18n
                        }
                        params.put("mode", "getUsers"); //No i18n
                        params.put("iscticket", iscTicket);  //No i18n
                        params.put("iscservicename", iscServiceName);  //No i18n
                        params.put("isczuid", isczuid);  //No i18n
                        responseString = getGAppUsers(urlString, params);
                    }
                    catch (Exception ex) {
                        // responseString is assigned only by the last call in the try, so any
                        // exception raised inside it finds responseString null and is rethrown.
                        if (responseString == null) {
                            throw ex;
                        }
                    }

                    return responseString;
                case 295:
                case 305:
                    try {
                        // Both ids use operator 295's URL. 305 also parses the XML reply into a
                        // map with getNodevalue, while 295 returns the raw reply text.
                        urlString = clientInterface.getServiceAPIUrl(295);

                        params.put("apikey", apikey);
                        params.put("iscscope", "invoiceapi");
                        params.put("isczuid", isczuid);
                        params.put("iscticket", iscTicket);
                        params.put("customerDetails", ((HashMap) parameterList.get(0))); //customer Details
                        if (parameterList.size() > 1) {
                            params.put("CompanyName", parameterList.get(1));
                        }
                        // isDirect true makes addCustomer build the full customer XML from the
                        // customerDetails map and return the raw reply, not a customer id.
                        boolean isDirect = true;
                        responseString = addCustomer(urlString, params, isDirect);
                        if (operatorID == 305) {
                            responseString = getNodevalue((String) responseString);
                        }
                    }
                    catch (Exception ex) {
                        throw ex;
                    }

                    return responseString;
                case 296:
                    try {
                        urlString = clientInterface.getServiceAPIUrl(operatorID);
                        // The URL is built as base + admin mail id + "/" + database + "/" + table,
                        // with each name URL-encoded in the platform default charset. E.g.
                        // database "Sales DB" and table "Q1" append "/Sales+DB/Q1".
                        urlString = urlString + adminEmailId;
                        String databasename = (String) parameterList.get(0); //database Name
                        String tablename = (String) parameterList.get(1); //table name
                        urlString = urlString + "/" + URLEncoder.encode(databasename) + "/" + URLEncoder.encode(tablename);
                        // The column map at index 2 becomes the request map itself. The action,
                        // format, key, ticket, scope and version entries below are therefore added
                        // into the caller's map.
                        params = (HashMap) parameterList.get(2); //column names
                        params.put("ZOHO_ACTION", "ADDROW"); //No i18n
                        params.put("ZOHO_OUTPUT_FORMAT", "XML"); //No i18n
                        params.put("ZOHO_ERROR_FORMAT", "XML"); //No i18n
                        params.put("ZOHO_API_KEY", apikey);
                        params.put("iscticket", iscTicket);
                        params.put("iscscope", "zrwritescope");
                        params.put("isczuid", isczuid);
                        params.put("ZOHO_API_VERSION", "1.0");
                        // chkerror true makes getResponse read the reply through
                        // getUrlResponseString with its error flag set, so the reply text is
                        // checked rather than read as it is.
                        responseString = getResponse(urlString, params, "Post", true);
                        // updaterecord collects code and message, each FL element by its val
                        // attribute and each column by its name attribute. Any code or message in
                        // the reply fails the task, with the message text as the error parameter.
                        responseMap = updaterecord((String) responseString);
                        reportsresp = responseMap.get("message");
                        if (responseMap.containsKey("message") || (responseMap.containsKey("code"))) {
                            errorCode = ErrorCode.ERR_HARD_CODED_MESSAGE;
                            errorparams = new Object[] {(String) reportsresp};
                            throw new WorkFlowExecException();
                        }else {
                            return responseMap;
                             }
                    }
                    catch (Exception ex) {
                        throw ex;
                    }

                case 297:
                    try {
                        urlString = clientInterface.getServiceAPIUrl(297);
                        String companyName = null;
                        params.put("iscticket", iscTicket);
                        params.put("apikey", apikey);
                        params.put("iscscope", "invoiceapi");
                        params.put("isczuid", isczuid);
                        if (parameterList.size() > 1) {
                            companyName = (String) parameterList.get(1);
                        }
                        urlString = urlString + parameterList.get(0);
                        params.put("CompanyName", companyName);
                        responseString = getResponse(urlString, params, "Get");
                        responseString = getNodevalue((String) responseString);

                    }
                    catch (Exception ex) {
                        if (responseString == null) {
                            throw ex;
                        }

                    }

                    return responseString;
                case 298:
                    try {
                        urlString = clientInterface.getServiceAPIUrl(operatorID);
                        // Index 0 is the calendar name and index 1 a map holding StartDate,
                        // EndDate, loc, sum and desc. The ticket is sent trimmed as authtoken
                        // under the calendar scope.
                        HashMap calendarpara = (HashMap) parameterList.get(1);
                        params.put("calName", (String) parameterList.get(0));
                        params.put("authtoken", iscTicket.trim());
                        params.put("scope", "calendarapi");
                        Calendar cal = Calendar.getInstance();
                        // calDate accepts either day-first or year-first text. Calendar.MONTH
                        // counts from zero, hence the +1, so a date in March is sent as smonth 3.
                        cal.setTime(calDate(calendarpara.get("StartDate").toString()));
                        params.put("sday", cal.get(Calendar.DATE));
                        params.put("smonth", cal.get(Calendar.MONTH) + 1);
                        params.put("syear", cal.get(Calendar.YEAR));

                        //Convert the 12hr clock hour to a 24hr value
                        int hr = cal.get(Calendar.HOUR) + (cal.get(Calendar.AM_PM) == 1 ? 12 : 0);
                        // HOUR runs 0 to 11 and AM_PM is 1 after noon, so 2:30 PM gives 2 + 12 =
                        // 14, 12:15 PM gives 0 + 12 = 12, and 12:15 AM gives 0.
                        params.put("shour", hr);
                        params.put("smin", cal.get(Calendar.MINUTE));

                        // The same Calendar instance is reused for the end time. Every start field
                        // has already been copied into params, so overwriting it here loses
                        // nothing.
                        cal.setTime(calDate(calendarpara.get("EndDate").toString()));
                        params.put("eday", cal.get(Calendar.DATE));
                        params.put("emonth", cal.get(Calendar.MONTH) + 1);
                        params.put("eyear", cal.get(Calendar.YEAR));

                        //Convert the 12hr clock hour to a 24hr value
                        hr = cal.get(Calendar.HOUR) + (cal.get(Calendar.AM_PM) == 1 ? 12 : 0);
                        params.put("ehour", hr);
                        params.put("emin", cal.get(Calendar.MINUTE));

                        params.put("loc", (String) calendarpara.get("loc"));
                        params.put("sum", (String) calendarpara.get("sum"));
                        params.put("desc", (String) calendarpara.get("desc"));

                        responseString = getResponse(urlString, params, "Post");
                        // jsontoMap flattens the reply's result or success object into a string
                        // map. An error object yields only a message key, which is reported as the
                        // failure text.
                        responseMap = jsontoMap((String) responseString);
                        if (responseMap.containsKey("message")){ 
                            errorCode = ErrorCode.ERR_HARD_CODED_MESSAGE;
                            errorparams = new Object[] {(String) responseMap.get("message")};
                            throw new WorkFlowExecException(); 
                        } else{ 
                            return responseMap;
                        }
                    }
                    catch (Exception ex) {
                        throw ex;
                    }
                case 306:
                    try {
                        // Same URL shape as 296: base plus admin mail id, then the URL-encoded
                        // database and table names taken from indexes 0 and 1.
                        urlString = clientInterface.getServiceAPIUrl(operatorID);
                        urlString = urlString + adminEmailId;
                        String databasename = (String) parameterList.get(0); //database Name
                        String tablename = (String) parameterList.get(1); //table name
                        urlString = urlString + "/" + URLEncoder.encode(databasename) + "/" + URLEncoder.encode(tablename);
                        params = (HashMap) parameterList.get(2); //column names
                        // Index 3, when present, is the criteria that selects the rows to update.
                        // With only three entries no criteria is sent, and the action then applies
                        // to whatever the service updates without one.
                        if (parameterList.size() > 3) {
                            params.put("ZOHO_CRITERIA", parameterList.get(3)); //criteria if given
                        }
                        params.put("ZOHO_ACTION", "UPDATE"); //No i18n
                        params.put("ZOHO_OUTPUT_FORMAT", "XML"); //No i18n
                        params.put("ZOHO_ERROR_FORMAT", "XML"); //No i18n
                        params.put("ZOHO_API_KEY", apikey);
                        params.put("iscticket", iscTicket);
                        params.put("iscscope", "zrwritescope");
                        params.put("isczuid", isczuid);
                        params.put("ZOHO_API_VERSION", "1.0"); //zohoapi version
                        responseString = getResponse(urlString, params, "Post", true);
                        // getUpdateResponse reads updatedRows, the list of updatedColumns, and any
                        // code or message. A code or message fails the task with the message text
                        // as the single error parameter.
                        responseMap = getUpdateResponse((String) responseString);
                        reportsresp = responseMap.get("message");
                        if (responseMap.containsKey("message") || (responseMap.containsKey("code"))) {

                            errorparams = new Object[] {(String) reportsresp};
                            throw new WorkFlowExecException();
                        }else {
                            return responseMap;
                            }
                    }
                    catch (Exception ex) {
                        throw ex;
                    }

                case 307:
                    try {
                        // Delete rows: [database, table, criteria]. There is no column map, so
                        // params starts empty and holds only the entries added here.
                        urlString = clientInterface.getServiceAPIUrl(operatorID);
                        urlString = urlString + adminEmailId;
                        String databasename = (String) parameterList.get(0); //database Name
                        String tablename = (String) parameterList.get(1); //table name
                        urlString = urlString + "/" + URLEncoder.encode(databasename) + "/" + URLEncoder.encode(tablename);
                        // Index 2 is required: its criteria selects the rows to delete.
                        params.put("ZOHO_CRITERIA", parameterList.get(2)); //criteria 
                        params.put("ZOHO_ACTION", "DELETE");
                        params.put("ZOHO_OUTPUT_FORMAT", "XML"); //No i18n
                        params.put("ZOHO_ERROR_FORMAT", "XML"); //No i18n
                        params.put("ZOHO_API_KEY", apikey);
                        params.put("iscticket", iscTicket);
                        params.put("iscscope", "zrwritescope");
                        params.put("isczuid", isczuid);
                        params.put("ZOHO_API_VERSION", "1.0"); //zohoapi version
                        responseString = getResponse(urlString, params, "Post", true);
                        // Unlike 296 and 306, this reply is not checked for code or message. It is
                        // returned through map after the switch, so an error reply reaches the
                        // caller as a map rather than as an exception.
                        responseMap=updaterecord((String) responseString);
                        map = responseMap;
                    }
                    catch (Exception ex) {
                        throw ex;
                    }
                    break;
                //creates a single Google Calendar event
                case 308:
                    try {
                        // The single event map at index 1 becomes one JSON object in a one-element
                        // array, the same bulkEvent request shape that 309 sends. createGAppEvent
                        // returns only the id of the first created event.
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObj = new JSONObject();
                        Set keySet;
                        Iterator it;
                        Object key;
                        HashMap map1 = (HashMap)parameterList.get(1);
                        keySet = map1.keySet();
                        it = keySet.iterator();
                        while (it.hasNext()) {
                            key = (Object) it.next();
                            jsonObj.put((String) key, map1.get(key));
                        }
                        jsonArray.put(jsonObj);

                        // The mode is appended to the URL as a query string, while the other
                        // values go as form parameters. The JSON array is serialised by
                        // getNVPairObjectFromHashMap through its toString.
                        urlString = clientInterface.getServiceAPIUrl(operatorID);
                        urlString = urlString + "?mode=bulkEvent";
                        params.put("iscscope", "gcalSync");
                        params.put("iscticket", iscTicket);
                        params.put("isczuid", isczuid);
                        params.put("gcalName", parameterList.get(0));

                        params.put("jsonArray", jsonArray);
                        params.put("servicename", "ZohoGadgets");
                        params.put("zservice", "zcreator");

                        responseString = createGAppEvent(urlString, params);
                    }
                    catch (Exception ex) {
                        // createGAppEvent catches its own parse errors and returns an empty-start
                        // string. An exception that reaches here therefore comes from building the
                        // request or from the HTTP call, and is rethrown because no response was
                        // stored.
                        if (responseString == null) {
                            throw ex;
                        }
                    }

                    return responseString;
                //creates several Google Calendar events
                case 309:
                    try {
                        // Each map in the list at index 1 becomes one JSON object. Values are cast
                        // to String, so a non-string value throws, and since no response is stored
                        // yet the task fails. The result is the list of event ids in reply order.
                        JSONArray jsonArray = new JSONArray();
                        List lst = new ArrayList();
                        lst = (List)parameterList.get(1);
                        for (int i = 0; i < lst.size(); i++)
                        {
                            JSONObject jsonObj2 = new JSONObject();
                            HashMap map1 = (HashMap)lst.get(i);
                            Set keySet = map1.keySet();
                            Iterator it = keySet.iterator();
                            while (it.hasNext()) {
                                Object key = (Object) it.next();
                                jsonObj2.put((String) key, (String)map1.get(key));
                            }
                            jsonArray.put(jsonObj2);
                        }
                        // Same URL, scope and service parameters as 308; only the number of events
                        // in the array differs.
                        urlString = clientInterface.getServiceAPIUrl(operatorID);
                        urlString = urlString + "?mode=bulkEvent";
                        params.put("iscscope", "gcalSync");
                        params.put("iscticket", iscTicket);
                        params.put("isczuid", isczuid);
                        params.put("gcalName", parameterList.get(0));

                        params.put("jsonArray", jsonArray);
                        params.put("servicename", "ZohoGadgets");
                        params.put("zservice", "zcreator");

                        responseString = createGAppEvents(urlString, params);
                    }
                    catch (Exception ex) {
                        if (responseString == null) {
                            throw ex;
                        }
                    }

                    return responseString;
                case 311:
                    try {
                        // The company name at index 2 is removed before the credentials are
                        // appended, so addPayment reads [invoiceId, paymentMap, apikey, ticket,
                        // "invoiceapi", zuid] by position. This changes the caller's list.
                        urlString = clientInterface.getServiceAPIUrl(311);
                        String companyName=null;
                        if (parameterList.size()>2) {
                            companyName=(String) parameterList.get(2);
                            parameterList.remove(2);
                        }
                        // Credentials are appended in a fixed order, and each add-helper reads
                        // them by index right after its data entries. Changing this order breaks
                        // every helper that uses the list.
                        parameterList.add(apikey);
                        parameterList.add(iscTicket);
                        parameterList.add("invoiceapi");
                        parameterList.add(isczuid);
                        responseString = addPayment(urlString, parameterList, companyName);
                        responseString = getNodevalue((String) responseString);
                        HashMap respMap = (HashMap) responseString;
                        // A Message element in the parsed reply marks a failure. A {0} placeholder
                        // in it is replaced by the company name when one was given, e.g. "Company
                        // {0} not found" with company Sales becomes "Company Sales not found".
                        if (respMap.containsKey("Message")) {
                            String errorMsg =(String) respMap.get("Message");
                            if (errorMsg.contains("{0}") && companyName != null) {
                                errorMsg=errorMsg.replace("{0}", companyName);
                            }
                            errorCode = ErrorCode.ERR_HARD_CODED_MESSAGE;
                            errorparams = new Object[] {errorMsg};
                            throw new WorkFlowExecException();

                        }
                    }
                    catch (Exception ex) {
                        throw ex;
                    }
                    return responseString;
                case 312:
                    try {
                        urlString = clientInterface.getServiceAPIUrl(312);
                        // Index 2 is the send flag and index 3 the optional company name. Index 3
                        // is removed first so that index 2 still points at the flag, leaving
                        // [customerId, estimateMap] before the four credentials are appended.
                        boolean send = false;
                        String companyName=null;
                        if (parameterList.size() > 2) {
                            send = (Boolean) parameterList.get(2);
                            if (parameterList.size()>3) {
                                companyName=(String)parameterList.get(3);
                                parameterList.remove(3);
                            }
                            parameterList.remove(2);
                        }
                        // With the flag and company removed, the credentials land at indexes 2 to
                        // 5, where addEstimate reads them.
                        parameterList.add(apikey);
                        parameterList.add(iscTicket);
                        parameterList.add("invoiceapi");
                        parameterList.add(isczuid);
                        responseString = addEstimate(urlString, parameterList, send, companyName);
                        responseString = getNodevalue((String) responseString);
                        HashMap respMap = (HashMap) responseString;
                        if (respMap.containsKey("Message")) {
                            String errorMsg = (String) respMap.get("Message");
                            if (errorMsg.contains("{0}") && companyName != null) {
                                errorMsg = errorMsg.replace("{0}", companyName);
                            }
                            errorCode = ErrorCode.ERR_HARD_CODED_MESSAGE;
                            errorparams = new Object[] {errorMsg};
                            throw new WorkFlowExecException();

                        }
                    }
                    catch (WorkFlowExecException tex) {
                        throw tex;
                    }
                    catch (Exception ex) {
                        throw ex;
                    }
                    return responseString;
                case 313:
                    try {
                        urlString = clientInterface.getServiceAPIUrl(313);
                        // Index 1 is the optional company name. After it is removed the expense
                        // map sits at 0 and the credentials at 1 to 4, which is the layout
                        // addExpense reads.
                        String companyName=null;
                        if (parameterList.size() > 1) {
                            companyName= (String) parameterList.get(1);
                            parameterList.remove(1);
                        }
                        parameterList.add(apikey);
                        parameterList.add(iscTicket);
                        parameterList.add("invoiceapi");
                        parameterList.add(isczuid);
                        responseString = addExpense(urlString, parameterList, companyName);
                        responseString = getNodevalue((String) responseString);
                        HashMap respMap = (HashMap) responseString;
                        if (respMap.containsKey("Message")) {
                            String errorMsg = (String) respMap.get("Message");
                            if (errorMsg.contains("{0}") && companyName != null) {
                                errorMsg = errorMsg.replace("{0}", companyName);
                            }
                            errorCode = ErrorCode.ERR_HARD_CODED_MESSAGE;
                            errorparams = new Object[] {errorMsg};
                            throw new WorkFlowExecException();

                        }
                    }
                    catch (Exception ex) {
                        throw ex;
                    }
                    return responseString;
                case 314:
                    try {
                        urlString = clientInterface.getServiceAPIUrl(314);
                        // Index 2 is the optional company name. The description at index 1 is
                        // optional too, so addExpenseCategory tells the two layouts apart by list
                        // size: more than five entries after the four credentials are appended
                        // means a description is present.
                        String companyName=null;
                        if (parameterList.size() > 2) {
                            companyName = (String) parameterList.get(2);
                            parameterList.remove(2);
                        }
                        parameterList.add(apikey);
                        parameterList.add(iscTicket);
                        parameterList.add("invoiceapi");
                        parameterList.add(isczuid);
                        responseString = addExpenseCategory(urlString, parameterList, companyName);
                        responseString = getNodevalue((String) responseString);
                        HashMap respMap = (HashMap) responseString;
                        if (respMap.containsKey("Message")) {
                            String errorMsg =(String) respMap.get("Message");
                            if (errorMsg.contains("{0}") && companyName != null) {
                                errorMsg=errorMsg.replace("{0}", companyName);
                            }
                            errorCode = ErrorCode.ERR_HARD_CODED_MESSAGE;
                            errorparams = new Object[] {errorMsg};
                            throw new WorkFlowExecException();

                        }
                    }
                    catch (Exception ex) {
                        throw ex;
                    }
                    return responseString;
                case 316:
                    try {
                        urlString = clientInterface.getServiceAPIUrl(316);
                        String companyName=null;
                        // After the company name is removed, the item map sits at 0 and the
                        // credentials at 1 to 4 for addItems.
                        if (parameterList.size()>1) {
                            companyName=(String) parameterList.get(1);
                            parameterList.remove(1);
                        }
                        parameterList.add(apikey);
                        parameterList.add(iscTicket);
                        parameterList.add("invoiceapi");
                        parameterList.add(isczuid);
                        responseString = addItems(urlString, parameterList, companyName);
                        responseString = getNodevalue((String) responseString);
                        HashMap respMap=(HashMap)responseString;
                        if (respMap.containsKey("Message")) {
                            String errorMsg=(String) respMap.get("Message");
                            if (errorMsg.contains("{0}") && companyName != null) {
                                errorMsg=errorMsg.replace("{0}", companyName);
                            }
                            errorCode = ErrorCode.ERR_HARD_CODED_MESSAGE;
                            errorparams = new Object[] {errorMsg};
                            throw new WorkFlowExecException();

                        }

                    }
                    catch (Exception ex) {

                        throw ex;
                    }
                    return responseString;
                case 317:
                    try {
                        urlString = clientInterface.getServiceAPIUrl(317);
                        // Lists items using a fresh map that holds only credentials and an
                        // optional company name from index 0. The caller's list is left unchanged.
                        HashMap paramMap=new HashMap();
                        paramMap.put("apikey",apikey);
                        paramMap.put("iscticket",iscTicket);
                        paramMap.put("iscscope","invoiceapi");
                        paramMap.put("isczuid",isczuid);
                        if (parameterList.size()>0 ) {
                            paramMap.put("CompanyName",parameterList.get(0));
                        }
                        // A GET, so the parameters go in the query string.
                        responseString = getResponse(urlString,paramMap,"Get");
                        HashMap respMap=getNodevalue((String)responseString);
                        // Items gives the list of item maps built by getItems. A Message fails the
                        // task. A reply with neither key is returned as the raw XML text.
                        if (respMap.containsKey("Items")) {
                            responseString = respMap.get("Items");
                        }
                        else if (respMap.containsKey("Message")) {
                            String errorMsg = (String) respMap.get("Message");
                            if (errorMsg.contains("{0}") && parameterList.size() > 0) {
                                errorMsg = errorMsg.replace("{0}",(String) parameterList.get(0));
                            }
                            errorCode = ErrorCode.ERR_HARD_CODED_MESSAGE;
                            errorparams = new Object[] {errorMsg};
                            throw new WorkFlowExecException();

                        }

                    }
                    catch (Exception ex) {
                        throw ex;
                    }
                    return responseString;
                case 318:
                    try {
                        urlString = clientInterface.getServiceAPIUrl(318);
                        HashMap paramMap=new HashMap();
                        // Index 0 is the search text and index 1 the optional company name, which
                        // is also used to fill {0} in an error message.
                        paramMap.put("searchtext", parameterList.get(0));
                        if (parameterList.size()>1) {
                            paramMap.put("CompanyName",parameterList.get(1));
                        }
                        paramMap.put("apikey", apikey);
                        paramMap.put("iscticket", iscTicket);
                        paramMap.put("iscscope", "invoiceapi");
                        paramMap.put("isczuid", isczuid);
                        responseString = getResponse(urlString, paramMap, "Get");
                        HashMap respMap = getNodevalue((String) responseString);
                        if (respMap.containsKey("Items")) {
                            responseString = respMap.get("Items");
                        }
                        else if (respMap.containsKey("Message")) {
                            String errorMsg=(String) respMap.get("Message");
                            if (errorMsg.contains("{0}") && parameterList.size() > 1) {
                                errorMsg=errorMsg.replace("{0}", (String)parameterList.get(1));
                            }
                            errorCode = ErrorCode.ERR_HARD_CODED_MESSAGE;
                            errorparams = new Object[] {errorMsg};
                            throw new WorkFlowExecException();

                        }
                    }
                    catch (Exception ex) {
                        throw ex;
                    }
                    return responseString;
                case 319:
                    try {
                        // This case fetches its own ticket again, whatever the check above did.
                        // The ticket is sent as authtoken with the mail scope.
                        urlString = clientInterface.getServiceAPIUrl(operatorID);
                        iscTicket = clientInterface.getISCTicket(adminUserName, operatorID);
                        HashMap parameter = ((HashMap) parameterList.get(0));
                        String fromAddress = (String) parameter.get("fromAddress");
                        String replyTo = (String) parameter.get("replyTo");
                        params=new HashMap();
                        // The first request asks for the default account only to learn the address
                        // that the upload and send calls must name as emailid.
                        params.put("action", "getDefaultAccount");
                        params.put("scope","MailAPI");
                        params.put("authtoken",iscTicket);
                        responseString = getResponse(urlString, params, "Post");
                        // The reply must be a JSON object with emailAddr. A missing key throws,
                        // and the failure is reported as a mail-sending error.
                        JSONObject jObject = new JSONObject(responseString.toString());
                        String emailAddr = jObject.getString("emailAddr");

                        Properties para = new Properties();
                        // The caller's map at index 0 becomes the send request. The mail fields
                        // supplied by the task are posted as they are, with the account, ticket,
                        // scope and action added into that same map.
                        params = (HashMap) parameterList.get(0);
                        Properties properties = new Properties();
                        params.put("emailid", emailAddr);
                        params.put("authtoken", iscTicket);
                        params.put("scope", "MailAPI");
                        params.put("action", "sendMailWithAttachment");
                        // Each attachment is uploaded first, with its bytes as the POST body. The
                        // upload reply gives storeName and filePath, which are comma-joined across
                        // attachments together with the file names and sent in place of the
                        // attachments vector. E.g. files a.pdf and b.csv give attachName
                        // "a.pdf,b.csv".
                        if (params.containsKey("attachments")) {
                            int i = 0;
                            try {

                                Vector attachList = (Vector) params.get("attachments");
                                String storeName = null, filePath = null, fileName = null;
                                for(int j = 0; j < attachList.size(); j++) {
                                    Hashtable fileDet = (Hashtable) attachList.get(j);
                                    String attachName = ((String) fileDet.get("filename"));
                                    String attName = URLEncoder.encode(attachName, "UTF-8");
                                    String fileType = (String) fileDet.get("filetype");
                                    String contentType = null;
                                    // The content type depends only on the filetype entry: pdf
                                    // gives the PDF type, csv, xls and tsv give the spreadsheet
                                    // type, and anything else the generic binary type. A null
                                    // filetype throws and fails the whole mail.
                                    if (fileType.equals("pdf"))
                                    {
                                        contentType = "application/pdf";
                                    }
                                    else if (fileType.equals("csv") || fileType.equals("xls") || fileType.equals("tsv"))
                                    {
                                        contentType = "application/vnd.ms-excel";
                                    }
                                    else
                                    {
                                        contentType = "application/octet-stream";
                                    }
                                    byte[] bytes = (byte[]) fileDet.get("filecontent");
                                    // The upload URL carries the action, ticket, scope, service
                                    // name, URL-encoded file name and account as query parameters,
                                    // because the body holds only the file bytes.
                                    String urlStr = urlString + "?action=uploadAttachment&authtoken=" + iscTicket + "&scope=MailAPI&servicename=VirtualOffice&attachName=" + attName + "&emailid=" + emailAddr;
                                    ByteArrayInputStream in = new ByteArrayInputStream(bytes);
                                    properties = getResponseForUpload(urlStr, in, contentType);
                                    try {

                                        // i counts the attachments processed, so the first one
                                        // starts each list and later ones append after a comma. A
                                        // failure while joining is logged and the counter still
                                        // advances.
                                        if (i != 0)
                                        {
                                            storeName = storeName + "," + properties.get("storeName");
                                            filePath = filePath + "," + properties.get("filePath");
                                            fileName = fileName + "," + attachName;
                                        }
                                        else
                                        {
                                            storeName = (String) properties.get("storeName");
                                            filePath = (String) properties.get("filePath");
                                            fileName = attachName;
                                        }
                                    }
                                    catch (Exception ex) {
                                        out.log(Level.SEVERE, "URL_OPERATOR_SENDMAIL", ex);  //No i18n
                                    }
                                    i++;
                                }
                                params.put("attachName", fileName);
                                params.put("filePath", filePath);
                                params.put("storeName", storeName);
                                // The vector is removed before posting. getNVPairObjectFromHashMap
                                // has no case for lists, so it would otherwise be sent as a
                                // parameter with the default value.
                                params.remove("attachments");
                            }
                            catch (Exception ex) {
                                out.log(Level.SEVERE, "URL_OPERATOR_SENDMAIL", ex);  //No i18n
                                throw ex;
                            }
                        }
                        responseString = getResponse(urlString, params, "Post");
                    }
                    catch (Exception ex) {
                        // Any failure in this case, including the account lookup and the uploads,
                        // is reported with ERR_SENDING_MAIL instead of the generic code.
                        errorCode = ErrorCode.ERR_SENDING_MAIL; 
                        throw ex;
                    }                    
                    // The send reply is flattened by jsontoMap, so the caller receives the result
                    // or success fields, or a message key when the service reports an error.
                    return jsontoMap(responseString.toString());
                case 320:
                    try {
                        // Lists invoices the same way 317 lists items, but reads the Invoices key
                        // that listNodes fills from an Invoices element.
                        urlString = clientInterface.getServiceAPIUrl(320);
                        HashMap paramMap=new HashMap();
                        paramMap.put("apikey",apikey);
                        paramMap.put("iscticket",iscTicket);
                        paramMap.put("iscscope","invoiceapi");
                        paramMap.put("isczuid",isczuid);
                        if (parameterList.size()>0) {
                            paramMap.put("CompanyName",parameterList.get(0));
                        }
                        responseString = getResponse(urlString,paramMap,"Get");
                        HashMap respMap = getNodevalue((String) responseString);
                        if (respMap.containsKey("Invoices")) {
                            responseString = respMap.get("Invoices");
                        }
                        else if (respMap.containsKey("Message")) {
                            String errorMsg =(String) respMap.get("Message");
                            if (errorMsg.contains("{0}") && parameterList.size() > 0) {
                                errorMsg = errorMsg.replace("{0}", (String) parameterList.get(0));
                            }
                            errorCode = ErrorCode.ERR_HARD_CODED_MESSAGE;
                            errorparams = new Object[] {errorMsg};
                            throw new WorkFlowExecException();

                        }
                    }
                    catch (Exception ex) {
                        throw ex;
                    }
                    return responseString;
                case 322:
                    try {
                        urlString = clientInterface.getServiceAPIUrl(operatorID);
                        // The module name at index 0 is matched against RECRUIT_MODULES ignoring
                        // case. The loop leaves moduleName set to the last matching key; the keys
                        // differ even when case is ignored, so there is at most one.
                        String moduleName=(String) parameterList.get(0);
                        HashMap originalMap = checkIgnoreCaseKey(RECRUIT_MODULES,(String) moduleName,true);
                        if (originalMap.size() > 0) {
                            Set keys = originalMap.keySet();
                            Iterator iter = keys.iterator();
                            // Replaces the user's spelling with the exact key, e.g. "jobopenings"
                            // becomes "JobOpenings", before it goes into the URL.
                            while (iter.hasNext()) {
                                moduleName = iter.next().toString();       // Setting the Name variable with the 'case Sensitive' Name
                            }

                            urlString = urlString.replace("{moduleName}", moduleName);

                            params.put("authtoken", iscTicket);
                            params.put("scope", "recruitapi");

                            // Optional paging: fromIndex at index 1 and toIndex at 2. toIndex is
                            // only read when fromIndex was given, so an end index cannot be passed
                            // on its own.
                            if (parameterList.size() > 1) {
                                params.put("fromIndex", parameterList.get(1));

                                if (parameterList.size() > 2) {
                                    params.put("toIndex", parameterList.get(2));
                                }
                            }

                            responseString = getRecords(urlString, params);
                        }
                        else {
                            errorCode = ErrorCode.ERR_MODULE_DOESNOT_EXIST;
                            errorparams = new Object[] {moduleName,"Zoho Recruit"};
                            throw new WorkFlowExecException();
                        }
                    }
                    catch (Exception ex) {
                        // A WorkFlowExecException from the module check is rethrown with its code
                        // intact. Other failures are rethrown only if no records were received;
                        // otherwise the records already fetched are returned.
                        out.log(Level.SEVERE, " Error while fetching recruit records.....", ex);  //No i18n
                        if (ex instanceof WorkFlowExecException) {
                            throw(WorkFlowExecException) ex;
                        }
                        else if (responseString == null) {
                            throw ex;
                        }
                    }

                    return responseString;
                case 323:
                    try {
                        urlString = clientInterface.getServiceAPIUrl(operatorID);
                        // Search layout: [module, searchCondition, fromIndex?, toIndex?]. The
                        // condition is required, and paging moves one index along compared with
                        // 322.
                        String moduleName=(String) parameterList.get(0);
                        HashMap originalMap = checkIgnoreCaseKey(RECRUIT_MODULES,(String)moduleName,true);
                        if (originalMap.size() > 0) {
                            Set keys = originalMap.keySet();
                            Iterator iter = keys.iterator();
                            while (iter.hasNext()) {
                                moduleName = iter.next().toString();       // Setting the Name variable with the 'case Sensitive' Name
                            }
                            urlString = urlString.replace("{moduleName}", moduleName);

                            params.put("authtoken", iscTicket);
                            params.put("scope", "recruitapi");

                            // Sent exactly as the caller supplied it.
                            params.put("searchCondition", parameterList.get(1));

                            if (parameterList.size() > 2) {
                                params.put("fromIndex", parameterList.get(2));

                                if (parameterList.size() > 3) {
                                    params.put("toIndex", parameterList.get(3));
                                }
                            }

                            responseString = getRecords(urlString, params);
                        }

                        else {
                            errorCode = ErrorCode.ERR_MODULE_DOESNOT_EXIST;
                            errorparams = new Object[] {moduleName,"Zoho Recurit"};
                            throw new WorkFlowExecException();
                        }
                    }
                    catch (Exception ex) {
                        out.log(Level.SEVERE, " Error while fetching recruit records.....", ex);  //No i18n
                        if (ex instanceof WorkFlowExecException) {
                            throw(WorkFlowExecException) ex;
                        }
                        else if (responseString == null) {
                            throw ex;
                        }
                    }

                    return responseString;
                case 324:
                    try {
                        // Update layout: [module, recordId, fieldMap]. The ticket is appended at
                        // index 3, which is where updateDataToRecruit reads authtoken. fileDet
                        // starts as an empty table.
                        urlString = clientInterface.getServiceAPIUrl(operatorID);
                        Hashtable fileDet = new Hashtable();
                        String moduleName=(String) parameterList.get(0);

                        HashMap originalMap = checkIgnoreCaseKey(RECRUIT_MODULES,(String)moduleName,true);
                        if (originalMap.size() > 0) {
                            Set keys = originalMap.keySet();
                            Iterator iter = keys.iterator();
                            while (iter.hasNext()) {
                                moduleName = iter.next().toString();        // Setting the Name variable with the 'case Sensitive' Name
                            }
                            urlString = urlString.replace("{moduleName}", moduleName);

                            // The field map sits at index 2 here and at index 1 in the add case
                            // 327, because the record id comes first in an update.
                            HashMap parameters = (HashMap) parameterList.get(2);

                            // When the field map names an attachment, attachKey picks the field
                            // that holds the file path for the module: the resume field for
                            // candidates, the contract field for clients, and the doc field
                            // otherwise. The path is read with a leading slash added.
                            if (parameters.containsKey("Attach doc") || parameters.containsKey("Attach resume") || parameters.containsKey("Attach contract doc")) {

                                String attachKey = "Attach doc";

                                if (moduleName == "Candidates") {
                                    attachKey = "Attach resume";
                                }
                                else if (moduleName == "Clients") {
                                    attachKey = "Attach contract doc";
                                }

                                String fileName = (String) parameters.get(attachKey);
                                fileName = "/" + fileName;
                                // When no attachment field is present, fileDet stays empty, and
                                // the XML builder then drops attachment keys instead of writing
                                // file content.
                                fileDet = clientInterface.getFileContent(fileName, adminUserName);

                            }

                            // The ticket goes into the caller's list instead of a separate
                            // argument, so the update helper finds it at index 3.
                            parameterList.add(iscTicket);

                            responseMap = (HashMap) updateDataToRecruit(urlString, moduleName, parameterList, fileDet);

                        }

                        else {
                            errorCode = ErrorCode.ERR_MODULE_DOESNOT_EXIST;
                            errorparams = new Object[] {moduleName,"Zoho Recruit"};
                            throw new WorkFlowExecException();
                        }

                        return responseMap;
                    }
                    catch (Exception ex) {
                        out.log(Level.SEVERE, " Error while updating recruit records.....", ex);  //No i18n
                        if (ex instanceof WorkFlowExecException) {
                            throw(WorkFlowExecException) ex;
                        }
                        else if (responseString == null) {
                            throw ex;
                        }
                    }

                    return responseMap;
                case 325:
                    try {
                        // Fetches one record: the id at index 1 is sent as id, and the first map
                        // of the getRecords list is returned.
                        urlString = clientInterface.getServiceAPIUrl(operatorID);
                        String moduleName=(String) parameterList.get(0);
                        HashMap originalMap = checkIgnoreCaseKey(RECRUIT_MODULES,(String) moduleName,true);
                        if (originalMap.size() > 0) {
                            Set keys = originalMap.keySet();
                            Iterator iter = keys.iterator();
                            while (iter.hasNext()) {
                                moduleName = iter.next().toString();       // Setting the Name variable with the 'case Sensitive' Name
                            }
                            urlString = urlString.replace("{moduleName}", moduleName);
                            params.put("authtoken", iscTicket);
                            params.put("scope", "recruitapi");
                            params.put("id", parameterList.get(1));

                            responseString = getRecords(urlString, params);
                            // An empty list makes get(0) throw. responseMap is then still empty,
                            // so the catch below rethrows.
                            responseMap = (HashMap) ((List) responseString).get(0);

                        }

                        else {
                            errorCode = ErrorCode.ERR_MODULE_DOESNOT_EXIST;
                            errorparams = new Object[] {moduleName,"Zoho Recruit"};
                            throw new WorkFlowExecException();
                        }

                        return responseMap;
                    }
                    catch (Exception ex) {
                        out.log(Level.SEVERE, " Error while fetching recruit record by Id.....", ex);  //No i18n
                        if (ex instanceof WorkFlowExecException) {
                            throw(WorkFlowExecException) ex;
                        }
                        else if (responseString == null || responseMap.isEmpty()) {
                            throw ex;
                        }
                    }

                    return responseMap;
                //Uploads a document to Zoho Recruit.
                case 326:
                    try {
                        // Uploads the stored file whose path is at index 0, with the country from
                        // index 1. The content is Base64 encoded, stripped of control characters
                        // and posted with the file name.
                        urlString = clientInterface.getServiceAPIUrl(operatorID);
                        params.put("authtoken", iscTicket);
                        params.put("scope", "recruitapi");
                        params.put("Country", parameterList.get(1));
                        String fileName = (String) parameterList.get(0);
                        fileName = "/" + fileName;
                        Hashtable fileDet = clientInterface.getFileContent(fileName, adminUserName);

                        // When the file table is empty, no request is made and the empty map
                        // created above is returned.
                        if (!fileDet.isEmpty()) {
                            byte[] bytes = (byte[]) fileDet.get("filecontent");
                            Base64.Encoder encoder = Base64.getEncoder();
                            String fileContent = encoder.encodeToString(bytes);
                            fileContent = fileContent.replaceAll("\\p{Cntrl}", "");
                            params.put("documentData", fileContent);
                            params.put("fileName", fileDet.get("filename"));

                            responseString = getResponse(urlString, params, "Post");

                            responseMap = (HashMap) getNodevalue((String) responseString);
                        }

                    }
                    catch (Exception ex) {
                        out.log(Level.SEVERE, " Error while uploading document.....", ex);  //No i18n
                        if (responseString == null) {
                            throw ex;
                        }
                    }

                    return responseMap;
                case 327:
                    try {
                        // Add layout: [module, fieldMap, emailAlert?, duplicateFlag?].
                        // addDataToRecruit reads the optional entries by index and receives the
                        // ticket as its own argument.
                        urlString = clientInterface.getServiceAPIUrl(operatorID);
                        Hashtable fileDet = new Hashtable();
                        String moduleName=(String) parameterList.get(0);

                        HashMap originalMap = checkIgnoreCaseKey(RECRUIT_MODULES,(String) moduleName,true);
                        if (originalMap.size() > 0) {
                            Set keys = originalMap.keySet();
                            Iterator iter = keys.iterator();
                            while (iter.hasNext()) {
                                moduleName = iter.next().toString();       // Setting the Name variable with the 'case Sensitive' Name
                            }
                            urlString = urlString.replace("{moduleName}", moduleName);

                            //get file content and file name of the attachment

                            HashMap parameters = (HashMap) parameterList.get(1);

                            // Attachment handling matches the update case: a path in the module's
                            // attachment field is fetched with a leading slash and becomes the
                            // file table passed on.
                            if (parameters.containsKey("Attach doc") || parameters.containsKey("Attach resume") || parameters.containsKey("Attach contract doc")) {

                                String attachKey = "Attach doc";

                                if (moduleName == "Candidates") {
                                    attachKey = "Attach resume";
                                }
                                else if (moduleName == "Clients") {
                                    attachKey = "Attach contract doc";
                                }

                                String fileName = (String) parameters.get(attachKey);
                                fileName = "/" + fileName;
                                fileDet = clientInterface.getFileContent(fileName, adminUserName);

                            }

                            // The reply XML is flattened by getNodevalue. Record ids in a
                            // recorddetail element appear under Id.
                            responseMap = (HashMap) addDataToRecruit(urlString, moduleName, parameterList, iscTicket, fileDet);

                        }

                        else {
                            errorCode = ErrorCode.ERR_MODULE_DOESNOT_EXIST;
                            errorparams = new Object[] {moduleName,"Zoho Recruit"};
                            throw new WorkFlowExecException();
                        }

                        return responseMap;
                    }
                    catch (Exception ex) {
                        out.log(Level.SEVERE, " Error while adding recruit records.....", ex);  //No i18n
                        if (ex instanceof WorkFlowExecException) {
                            throw(WorkFlowExecException) ex;
                        }
                        else if (responseString == null) {
                            throw ex;
                        }
                    }

                    return responseMap;
                case 328:
                    try {
                        // Lists invoices a page at a time: Per_Page at index 0, Page at 1 and the
                        // optional company name at 2. Each is sent only when the list reaches that
                        // index.
                        urlString=clientInterface.getServiceAPIUrl(328);
                        HashMap paramMap=new HashMap();
                        paramMap.put("apikey",apikey);
                        paramMap.put("iscticket",iscTicket);
                        paramMap.put("iscscope","invoiceapi");
                        paramMap.put("isczuid",isczuid);
                        if (parameterList.size()>0) {
                            paramMap.put("Per_Page",parameterList.get(0));
                        }
                        if (parameterList.size()>1) {

                            paramMap.put("Page",parameterList.get(1));
                        }
                        if (parameterList.size()>2) {
                            paramMap.put("CompanyName",parameterList.get(2));
                        }
                        responseString=getResponse(urlString,paramMap,"Get");
                        HashMap respMap = getNodevalue((String) responseString);
                        if (respMap.containsKey("Invoices")) {
                            responseString = respMap.get("Invoices");
                        }
                        else if (respMap.containsKey("Message")) {
                            String errorMsg =(String) respMap.get("Message");
                            if (errorMsg.contains("{0}") && parameterList.size() > 2) {
                                errorMsg=errorMsg.replace("{0}", (String) parameterList.get(2));

                            }
                            errorCode = ErrorCode.ERR_HARD_CODED_MESSAGE; 
                            errorparams = new Object[] {errorMsg};
                            throw new WorkFlowExecException();

                        }
                    }
                    catch (Exception ex) {
                        throw ex;
                    }
                    return responseString;
                default:
                    // Operators without a case run their configured Function with the raw
                    // parameter list. The log map names the admin and the app, and the details map
                    // carries the auth token keys, admin name, app id and nested-map flag. Without
                    // a configuration, the empty responseMap is returned.
                    if (ServicesConfig.isFunctionConfigurationAvailable(operatorID)){
                        Function function = ServicesConfig.getFunction(operatorID);
                        Map logDetailsMap = new HashMap();
                        logDetailsMap.put("zuid",clientInterface.getAdminZUID());  //No i18n
                        logDetailsMap.put("appId",clientInterface.getAppId());   //No i18n
                        logDetailsMap.put("Action","Deluge Script");
                        Map<String,String> detailsMap = new HashMap();

                        // When the token is present, the domain key is read with it and converted
                        // with toString, so it must be present too. The user id is optional.
                        if (wfSystemVarHash.containsKey(AUTHTOKENKEYFROMCRM)) {
                            detailsMap.put("key-authtoken", wfSystemVarHash.get(AUTHTOKENKEYFROMCRM).toString());
                            detailsMap.put("key-appdomain", wfSystemVarHash.get(DOMAINKEYFORCRM).toString());
                            String crmuserid=wfSystemVarHash.get(USERIDFROMCRM) != null ? wfSystemVarHash.get(USERIDFROMCRM).toString() : null;
                            if (crmuserid != null) {
                                detailsMap.put("key-crmuserid", crmuserid);
                            }
                        }

                        detailsMap.put("adminUserName", adminUserName);  //No i18n
                        detailsMap.put("adminscope", clientInterface.getAdminZUID().toString());  //No i18n
                        detailsMap.put("appid", clientInterface.getAppId().toString());  //No i18n
                        detailsMap.put("enableNestedMapFix", clientInterface.isNestedMapEnabled() + "");
                        // Whatever the Function returns is passed back unchanged, with no reply
                        // parsing of the kind the hard-coded cases do.
                        Object resMap = function.execute(parameterList,logDetailsMap,null,detailsMap);
                        return resMap;

                    }
                    // An operator with neither a case nor a configuration gets an empty map rather
                    // than an error.
                    return responseMap;

            }
        }
        catch (Exception ex) {     
            // Every failure, including the rethrows above, is wrapped with the operator's entry at
            // index 1 of INVOKEURLFUNCTIONS and the error code and parameters set where it failed.
            Object[] invokeUrlDet = invokeUrlFunDetails.get(operatorID);
            throw ErrorUtil.getWorkFlowExecException(ex, new IntegrationFuncEvalError((String) invokeUrlDet[1], errorCode, errorparams));
        }
        // Reached only through a break, which here means operator 307 and its parsed delete reply.
        return map;
    }
    /*
     * 	    The getResponse method takes the URL to be invoked, the parameter list and the HTTP method as argument.
     * 	    Depending on the HTTP method, the URL is either invoked as a GET or a POST
     * 	    and the HTTPResponse is retrieved.
     * 	    getUrlResponseString() method is in WorkEngineUtil class and returns a String of the response retrieved from URL.
     *
     * */

    public static String getResponse(String urlString, HashMap parameterList, String method)
    {
        // Defaults to no error checking and no extra headers.
        String responseString = getResponse(urlString, parameterList, method, false);
        return responseString;
    }

    public static String getResponse(String urlString, HashMap parameterList, String method, boolean chkerror)
    {
        // Adds a null header map, which the full overload treats as no headers.
        return getResponse(urlString, parameterList, method, chkerror, null);
    }

    /**
     * Builds an HTTPClient connection for the URL, turns the parameter and header maps into NVPair
     * arrays, and sends them as a form POST or as GET query parameters. Any exception, from a
     * malformed URL to an I/O failure, is logged and rethrown as IllegalStateException.
     */
    public static String getResponse(String urlString, HashMap parameterList, String method, boolean chkerror, HashMap headerValues)
    {
        HTTPResponse response = null;
        NVPair params[] = null;
        NVPair headers[] = new NVPair[0];
        String responseString = null;

        try
        {
            URL url = new URL(urlString);
            HTTPConnection con = new HTTPConnection(url);
            // A context name built from the current time, giving this call its own HTTPClient
            // context instead of the default one.
            String context = "Workengine - "+ System.currentTimeMillis(); //No i18n
            con.setContext(context);
            // Turns off any default proxy for this connection, so requests go straight to the host
            // in the URL.
            con.setCurrentProxy(null,-1);


            if ((headerValues != null) && !headerValues.isEmpty())
            {
                headers = getNVPairObjectFromHashMap(headerValues);
            }
            // An empty parameter map leaves params null. POST is then sent with a null body and
            // GET with no query parameters.
            if (parameterList.size() > 0)
            {
                params = getNVPairObjectFromHashMap(parameterList);
            }

            // Post is matched ignoring case. Any other method string takes the GET branch.
            if (method.equalsIgnoreCase("Post"))
            {
                if (params != null) {
                    response = con.Post(url.getFile(), params, headers);
                }

                else {
                    response = con.Post(url.getFile(), (byte[]) null, headers);
                }

            }

            else
            {

                if (params != null) {
                    response = con.Get(url.getFile(), params, headers);
                }

                else {
                    response = con.Get(url.getFile(), (String) null, headers);
                }

            }

            // The two reply readers differ only in the error flag passed to getUrlResponseString;
            // the true form is what the reports cases ask for.
            if (chkerror) {
                responseString = WorkEngineUtil.getUrlResponseString(response, true);
            }

            else {
                responseString =WorkEngineUtil.getUrlResponseString(response);
            }
        }

        catch (Exception ex)
        {
            out.log(Level.SEVERE,"HTTP Request",ex); //No i18n
            throw new IllegalStateException("HTTP Request failed", ex); //No i18n
        }

        return responseString;
    }

    /* A value as XML text, with the characters that would end the text or a quoted attribute written as entities. */
    private static String escapeXml(Object value) {
        // The ampersand is replaced first, so the & of the entities added later is not escaped a
        // second time. E.g. A<B & C becomes A&lt;B &amp; C. A null value becomes the text null
        // through String.valueOf.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Makes one NVPair per entry in the map's iteration order; keys must be Strings. Strings,
     * numbers, dates, booleans, JSON arrays and BigDecimal use their toString, and a Map is
     * rendered by WorkEngineUtil.mapToString. Any other type, or null, keeps the initial value. A
     * null map gives null.
     */
    private static NVPair[] getNVPairObjectFromHashMap(HashMap dataMap) {
        if (dataMap != null) {
            NVPair nvPair[] = new NVPair[dataMap.size()];
            Set keySet = dataMap.keySet();
            Iterator keyIterator = keySet.iterator();
            int index = 0;

            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                String value = ""; //No i18n
                Object tempValue = dataMap.get(key);

                if (tempValue instanceof String) {
                    value = (String) tempValue;
                }

                else if (tempValue instanceof Integer) {
                    value = ((Integer) tempValue).toString();
                }

                else if (tempValue instanceof Long) {
                    value = ((Long) tempValue).toString();
                }

                else if (tempValue instanceof Double) {
                    value = ((Double) tempValue).toString();
                }

                else if (tempValue instanceof Map) {
                    // The Map check casts to HashMap, so a Map of another class throws and fails
                    // the whole request.
                    value = WorkEngineUtil.mapToString((HashMap) tempValue, false);
                }

                else if (tempValue instanceof Date) {
                    value = ((Date) tempValue).toString();
                }

                else if (tempValue instanceof Boolean) {
                    value = ((Boolean) tempValue).toString();
                }

                else if (tempValue instanceof JSONArray) {
                    value = ((JSONArray) tempValue).toString();
                }

                else if (tempValue instanceof BigDecimal) {
                    value = ((BigDecimal)tempValue).toString();
                }

                nvPair[index] = new NVPair(key, value);
                index++;
            }
            return nvPair;
        }

        return null;
    }

    /* The createInvoice method is used to create an Invoice in Zoho Invoice application.
     * The method takes the URL to invoke, the parameter list, and a boolean to check whether to send the invoice or not.
     * The method forms an XML string with the details in the parameter list which can be entered into the invoice.
     * Then the XML String is posted to the Zoho Invoice URL
     * getResponse() method returns response.
     *
     */

    public static Object createInvoice(String url, HashMap parameterList, boolean sendInvoice, String companyName) {
        // Builds the Invoice XML in a fixed element order. Every value goes through escapeXml, and
        // an absent one is written as null wherever the element is unconditional. An exception is
        // logged and null is returned.
        String responseString = null;

        try {

            Object dueDate = parameterList.get("DueDate");
            Object itemName = parameterList.get("ItemName");
            // The caller puts customerId into this map. It is written even when it is 0.
            String xmlString = "<Invoice><CustomerID>" + escapeXml(parameterList.get("customerId")) + "</CustomerID>";

            if (dueDate != null) {
                xmlString += "<DueDate>" + escapeXml(parameterList.get("DueDate")) + "</DueDate>";
            }

            if (parameterList.get("InvoiceDate") != null) {
                xmlString += "<InvoiceDate>" + escapeXml(parameterList.get("InvoiceDate")) + "</InvoiceDate>";
            }

            // PONumber is written even when absent, giving the text null. listNodes later turns a
            // PONumber of null back into an empty value.
            xmlString += "<PONumber>" + escapeXml(parameterList.get("PONumber")) + "</PONumber>";

            // PaymentGateways must be a HashMap. Only the gateways present in it are written, in a
            // fixed order, inside one wrapper element.
            if (parameterList.get("PaymentGateways") != null) {
                HashMap PaymentList = (HashMap) parameterList.get("PaymentGateways");
                xmlString += "<PaymentGateways>";

                if (PaymentList.get("PayPal") != null) {
                    xmlString += "<PayPal>" + escapeXml(PaymentList.get("PayPal")) + "</PayPal>";
                }

                if (PaymentList.get("Authorize.Net") != null) {
                    xmlString += " <Authorize.Net>" + escapeXml(PaymentList.get("Authorize.Net")) + "</Authorize.Net>";
                }

                if (PaymentList.get("GoogleCheckout") != null) {
                    xmlString += "<GoogleCheckout>" + escapeXml(PaymentList.get("GoogleCheckout")) + "</GoogleCheckout>";
                }

                if (PaymentList.get("PayflowPro") != null) {
                    xmlString += "<PayflowPro>" + escapeXml(PaymentList.get("PayflowPro")) + "</PayflowPro>";
                }

                if (PaymentList.get("Stripe") != null) {
                    xmlString += " <Stripe>" + escapeXml(PaymentList.get("Stripe")) + "</Stripe>";
                }

                if (PaymentList.get("ToCheckout") != null) {
                    xmlString += "<ToCheckout>" + escapeXml(PaymentList.get("ToCheckout")) + "</ToCheckout>";
                }

                if (PaymentList.get("Braintree") != null) {
                    xmlString += "<Braintree>" + escapeXml(PaymentList.get("Braintree")) + "</Braintree>";
                }
                xmlString += "</PaymentGateways>";

            }
            xmlString += "<InvoiceItems>";

            // A top-level ItemName means one item described by the top-level fields. Otherwise
            // Items must hold a list of item maps, and a missing list throws and makes the method
            // return null. Quantity defaults to 1 in both forms.
            if (itemName != null) {

                Object itemRate = parameterList.get("ItemRate");

                Object qty = parameterList.get("Quantity");
                Object discount = parameterList.get("Discount");
                Object tax1Name = parameterList.get("Tax1Name");
                Object tax2Name = parameterList.get("Tax2Name");

                qty = (qty != null) ? qty : 1;
                xmlString += "<InvoiceItem><ItemName>" + escapeXml(parameterList.get("ItemName")) + "</ItemName>";
                xmlString += "<ItemDescription>" + escapeXml(parameterList.get("ItemDescription")) + "</ItemDescription>";
                if (itemRate != null) {

                    xmlString += "<Price>" + escapeXml(itemRate) + "</Price>";
                }

                if (discount != null) {
                    xmlString += "<Discount>" + escapeXml(discount) + "</Discount>";
                }

                if (tax1Name != null) {
                    xmlString += "<Tax1Name>" + escapeXml(tax1Name) + "</Tax1Name>";
                }

                if (tax2Name != null) {
                    xmlString += "<Tax2Name>" + escapeXml(tax2Name) + "</Tax2Name>";
                }

                xmlString += "<Quantity>" + escapeXml(qty) + "</Quantity></InvoiceItem>";
            }

            else {
                List itemsList = (List) parameterList.get("Items");

                for (int i = 0; i < itemsList.size(); i++) {
                    HashMap itemsMap = ((HashMap) itemsList.get(i));
                    // An entry without a name is named Item plus its zero-based index, e.g. the
                    // third entry becomes Item2.
                    itemName = (itemsMap.get("ItemName") != null) ? itemsMap.get("ItemName") : ("Item" + (i));  //No i18n
                    Object itemRate = itemsMap.get("ItemRate");
                    Object qty = ((itemsMap.get("Quantity") != null) ? itemsMap.get("Quantity") : 1);
                    Object discount = itemsMap.get("Discount");
                    Object tax1Name = itemsMap.get("Tax1Name");
                    Object tax2Name = itemsMap.get("Tax2Name");
                    xmlString += "<InvoiceItem><ItemName>" + escapeXml(itemName) + "</ItemName>";

                    xmlString += "<ItemDescription>" + escapeXml(itemsMap.get("ItemDescription")) + "</ItemDescription>";

                    if (itemRate != null) {
                        xmlString += "<Price>" + escapeXml(itemRate) + "</Price>";
                    }

                    if (discount != null) {
                        xmlString += "<Discount>" + escapeXml(discount) + "</Discount>";
                    }

                    if (tax1Name != null) {
                        xmlString += "<Tax1Name>" + escapeXml(tax1Name) + "</Tax1Name>";
                    }

                    if (tax2Name != null) {
                        xmlString += "<Tax2Name>" + escapeXml(tax2Name) + "</Tax2Name>";
                    }

                    xmlString += "<Quantity>" + escapeXml(qty) + "</Quantity></InvoiceItem>";
                }
            }

            // Custom fields 1 to 3 are always written inside InvoiceItems. A missing one appears
            // as the text null.
            xmlString += "<CustomFields><CustomField1>" + escapeXml(parameterList.get("CustomField1")) + "</CustomField1><CustomField2>" + escapeXml(parameterList.get("CustomField2")) + "</CustomField2><CustomField3>" + escapeXml(parameterList.get("CustomField3")) + "</CustomField3></CustomFields></InvoiceItems>";

            if (parameterList.containsKey("Notes")) {
                xmlString += "<Notes>" + escapeXml(parameterList.get("Notes")) + "</Notes>";
            }

            if (parameterList.containsKey("Terms")) {
                xmlString += "<Terms>" + escapeXml(parameterList.get("Terms")) + "</Terms>";
            }

            if (parameterList.containsKey("AllowPartialPayments")) {
                xmlString += "<AllowPartialPayments>" + escapeXml(parameterList.get("AllowPartialPayments")) + "</AllowPartialPayments>";
            }
            xmlString += "</Invoice>";
            // Only the XML, the credentials and the optional Send and CompanyName are posted. The
            // field entries used to build the XML are not sent as separate parameters.
            HashMap originalParams = new HashMap();
            originalParams.put("XMLString", xmlString);
            originalParams.put("apikey", parameterList.get("apikey"));
            originalParams.put("iscticket", parameterList.get("iscticket"));
            originalParams.put("iscscope", parameterList.get("iscscope"));
            originalParams.put("isczuid", parameterList.get("isczuid"));

                if (sendInvoice) {
                    originalParams.put("Send", true);
                }
                if (companyName!=null) {
                    originalParams.put("CompanyName", companyName);
                }
            responseString = getResponse(url, originalParams, "Post"); //No i18n
        }

        catch (Exception ex) {
            out.log(Level.SEVERE, "URL_OPERATOR_SENDMAIL", ex);  //No i18n
        }

        return responseString;
    }

    /**
     * Searches by name and returns the matching CustomerID. Any failure, including no CustomerID
     * in the reply, is logged and gives 0.
     */
    public static Long getCustomerID(String url, HashMap paramList) {
        Long customerId = null;

        try {

            // CustomerName is swapped for searchtext for the request and restored right after it,
            // so on success the caller's map has the same keys as before.
            String customName = (String) paramList.remove("CustomerName");
            paramList.put("searchtext", customName);  
            String responseString = getResponse(url, paramList, "Get");
            paramList.remove("searchtext");
            paramList.put("CustomerName", customName);  
            // The name is passed so that, with several results, the entry whose Name matches
            // exactly is chosen.
            String tmp_customerID = getXMLnodeValue(responseString, "CustomerID", customName);
            customerId = Long.valueOf(tmp_customerID);
        }
        catch (Exception ex) {
            customerId = new Long(0);
            out.log(Level.SEVERE, "getCustomerID used in createinvoice task", ex);
        }

        return customerId;
    }

    /**
     * With isDirect false, posts a customer with only a name and returns its new CustomerID as a
     * Long; a reply without one makes Long.valueOf throw. With isDirect true, builds the full
     * customer from customerDetails and returns the raw reply text.
     */
    public static Object addCustomer(String url, HashMap paramList, boolean isDirect) {

        String responseString = "";  
        String xmlString = "";  
        // This branch takes CustomerName out of the caller's map, so the name is sent only inside
        // the XML.
        if (!isDirect) {
            String customName = (String) paramList.remove("CustomerName");
            xmlString = "<Customer><Name>" + escapeXml(customName) + "</Name></Customer>";
            paramList.put("XMLString", xmlString);
            responseString = getResponse(url, paramList, "Post");
            String tmp_customerID = getXMLnodeValue(responseString, "CustomerID", customName);
            Long customerId = Long.valueOf(tmp_customerID);
            return customerId;
        }
        HashMap customerDetails = ((HashMap) paramList.get("customerDetails")); 

        // The key iterator is taken here but consumed only in the custom-field loop near the end.
        Iterator iterator = customerDetails.keySet().iterator();
        int i = 1;
        xmlString = "<Customer><Name>" + escapeXml(customerDetails.get("CustomerName")) + "</Name><PaymentsDue>" + escapeXml(customerDetails.get("PaymentTerms")) + "</PaymentsDue><CurrencyCode>" + escapeXml(customerDetails.get("CurrencyCode")) + "</CurrencyCode><BillingAddress>" + escapeXml(customerDetails.get("BillingAddress")) + "</BillingAddress><BillingFax>" + escapeXml(customerDetails.get("Fax")) + "</BillingFax>";

        // Flat contact fields at the top level win over a Contacts list. Only one of the two
        // contact forms is written, and in the flat form any absent part is written as null.
        if (customerDetails.containsKey("FirstName") || customerDetails.containsKey("LastName") || customerDetails.containsKey("Email") || customerDetails.containsKey("Phone") || customerDetails.containsKey("Mobile")) {  

            xmlString += "<Contacts><Contact><FirstName>" + escapeXml(customerDetails.get("FirstName")) + "</FirstName><LastName>" + escapeXml(customerDetails.get("LastName")) + "</LastName><EMail>" + escapeXml(customerDetails.get("Email")) + "</EMail><Phone>" + escapeXml(customerDetails.get("Phone")) + "</Phone><Mobile>" + escapeXml(customerDetails.get("Mobile")) + "</Mobile></Contact></Contacts>";
        }

        else if (customerDetails.containsKey("Contacts")) {  
            List contacts = (List) customerDetails.get("Contacts");  
            xmlString += "<Contacts>";
            for (int j = 0; j < contacts.size(); j++) {
                HashMap contact = (HashMap) contacts.get(j);
                xmlString += "<Contact><FirstName>" + escapeXml(contact.get("FirstName")) + "</FirstName><LastName>" + escapeXml(contact.get("LastName")) + "</LastName><EMail>" + escapeXml(contact.get("Email")) + "</EMail><Phone>" + escapeXml(contact.get("Phone")) + "</Phone><Mobile>" + escapeXml(contact.get("Mobile")) + "</Mobile></Contact>";
            }
            xmlString += "</Contacts>";
        }

        if (customerDetails.containsKey("Notes")) {  
            xmlString += "<Notes>" + escapeXml(customerDetails.get("Notes")) + "</Notes>";
        }

        if (customerDetails.containsKey("BillingCity")) {  
            xmlString += "<BillingCity>" + escapeXml(customerDetails.get("BillingCity")) + "</BillingCity>";
        }

        if (customerDetails.containsKey("BillingState")) {  
            xmlString += "<BillingState>" + escapeXml(customerDetails.get("BillingState")) + "</BillingState>";
        }

        if (customerDetails.containsKey("BillingCountry")) {  
            xmlString += "<BillingCountry>" + escapeXml(customerDetails.get("BillingCountry")) + "</BillingCountry>";
        }

        if (customerDetails.containsKey("BillingZip")) {  
            xmlString += "<BillingZip>" + escapeXml(customerDetails.get("BillingZip")) + "</BillingZip>";
        }
        xmlString += "<CustomFields>";

        // Keys not in sampleRequest become numbered custom fields, at most three, in map iteration
        // order. E.g. keys Region, Tier, Owner and Source fill labels 1 to 3 with the first three
        // iterated and drop the fourth. Values are cast to String.
        while (iterator.hasNext()) {
            String key = (String) iterator.next();

            if (!sampleRequest.contains(key) && (i <= 3))

            {

                xmlString += "<CustomFieldLabel" + i + ">" + escapeXml(key) + "</CustomFieldLabel" + i + "><CustomFieldValue" + i + ">" + escapeXml((String) customerDetails.get(key)) + "</CustomFieldValue" + i + ">";  //No i18n

                i++;
            }
        }
        xmlString += "</CustomFields></Customer>";
        paramList.put("XMLString", xmlString);
        // customerDetails is removed so the nested map is not posted alongside the XML.
        paramList.remove("customerDetails");
        responseString = getResponse(url, paramList, "Post");  //No i18n

        return responseString;
    }

    /**
     * Expects a JSON array of objects and returns each object's emailId value. A null reply or a
     * parse failure gives an empty list.
     */
    public static Object getGAppUsers(String url,HashMap paramsList) {
        String responseString = getResponse(url,paramsList,"Post");
        List responseList = new ArrayList();
        if (responseString != null) {
            responseList = getJSONAsString(responseString,"emailId");
        }
        return responseList;
    }

    /**
     * Returns the eId of the first EventIds entry. If the reply cannot be parsed, the initial
     * value is returned and the error is only logged.
     */
    public static String createGAppEvent(String url, HashMap paramsList) {
        out.log(Level.INFO, "::url::: {0}", url);  //No i18n
        String responseStr = getResponse(url,paramsList,"Post");  
        out.log(Level.INFO, ":::responseStr:: {0}", responseStr);  //No i18n
        JSONArray jsonArr = new JSONArray();
        String responseString = "";
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            jsonArr = jsonObj.getJSONArray("EventIds");
            responseString = ((JSONObject)jsonArr.get(0)).getString("eId");
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Error in parsing "+responseStr, ex);
        }
        out.log(Level.INFO, ":::responseStr:: {0}", responseString);  //No i18n
        return responseString;
    }

    /**
     * Collects the eId of every EventIds entry in order. A parse failure is logged and returns the
     * ids gathered before it.
     */
    public static List createGAppEvents(String url, HashMap paramsList) {
        String responseStr = getResponse(url,paramsList,"Post");  
        List responseList = new ArrayList();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            JSONArray jsonArr = jsonObj.getJSONArray("EventIds");
            for (int i = 0; i < jsonArr.length(); i++) {
                responseList.add(((JSONObject)jsonArr.get(i)).getString("eId"));
            }
            out.log(Level.FINER, "responseList in createGAppEvents ::: {0}", responseList);  //No i18n
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Error in parsing "+responseStr,ex);
        }

        return responseList;
    }
    /*
     * 	The getXMLnodeValue takes the response string, the node name as arguments.
     * 	The string is parsed to an XMLDocument and the node is retrieved by its name.
     */

    private static String getXMLnodeValue(String xmlString, String nodeName, String customerName) {
        // For CustomerID with more than one match, Name and CustomerID elements are paired by
        // position, and the id whose Name equals customerName wins, the last one if several match.
        // With no equal name the first id is used.
        String nodeValue = null;

        try {
            DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
            InputStream xmlShareDetails = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
            Document xmlDoc = docBuilder.parse(xmlShareDetails);
            xmlDoc.getDocumentElement().normalize();
            // Other node names take the text of the first element with that name. A missing
            // element or a parse failure logs and returns null.
            if (nodeName == "CustomerID") {
                NodeList nl = xmlDoc.getElementsByTagName(nodeName);
                if (nl.getLength() > 1) {
                    for (int i = 0; i < nl.getLength(); i++) {
                        String nameNode = xmlDoc.getElementsByTagName("Name").item(i).getFirstChild().getTextContent();
                        if (nameNode.equals(customerName)) {
                            nodeValue = xmlDoc.getElementsByTagName(nodeName).item(i).getFirstChild().getTextContent();
                        }
                    }

                    if (nodeValue == null) {
                        nodeValue = xmlDoc.getElementsByTagName(nodeName).item(0).getFirstChild().getTextContent();
                    }
                }
                else {
                    nodeValue = xmlDoc.getElementsByTagName(nodeName).item(0).getFirstChild().getTextContent();
                }
            }
            else {
                nodeValue = xmlDoc.getElementsByTagName(nodeName).item(0).getFirstChild().getTextContent();
            }

        }

        catch (Exception ex) {
            out.log(Level.SEVERE, "Unable to parse " + xmlString, ex);
        }

        return nodeValue;
    }

    /**
     * Flattens an XML reply into one map through listNodes. Same-named elements at different
     * depths overwrite each other, so the last one read wins. A parse failure gives whatever was
     * collected, often an empty map.
     */
    public static HashMap getNodevalue(String xmlString) {
        HashMap nodeval = new HashMap();

        try {
            DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
            InputStream xmlShareDetails = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
            Document xmlDoc = docBuilder.parse(xmlShareDetails);
            xmlDoc.getDocumentElement().normalize();
            listNodes(xmlDoc.getChildNodes(), nodeval, null);
        }

        catch (Exception ex) {
            out.log(Level.SEVERE, "getNodevalue failed for " + xmlString, ex);
        }

        return nodeval;
    }

    /**
     * Walks the nodes depth-first, passing each element as the parent of its children. The
     * branches below choose, per node, a list of maps, a Message entry, a leaf entry or a descent.
     */
    private static void listNodes(NodeList node, HashMap nodeVal, Node parentNode) {
        List vals = new ArrayList();
        NodeList list = node;
        String nodeName = null;
        try {
            for (int i = 0; i < list.getLength(); i++) {
                Node itemNode = list.item(i);
                NodeList childNodeList = itemNode.getChildNodes();
                Node firstChild = itemNode.getFirstChild();
                int k = childNodeList.getLength();
                nodeName = itemNode.getNodeName();
                // vals is created once per call, so several item containers among the same
                // siblings add to one list. Each put stores that same list object again under
                // Items.
                if ((k >= 1) && (nodeName.equalsIgnoreCase("InvoiceItems") || nodeName.equalsIgnoreCase("EstimateItems") || nodeName.equalsIgnoreCase("Items"))) {
                    for (int j = 0; j < k; j++) {
                        getItems(childNodeList.item(j), vals);
                        nodeVal.put("Items", vals); //No i18n
                    }
                }
                else if (nodeName.equalsIgnoreCase("Invoices") || nodeName.equalsIgnoreCase("Contacts")) {
                    for (int j = 0; j < k; j++) {
                        getItems(childNodeList.item(j), vals);
                        nodeVal.put(nodeName, vals);
                    }
                }
                else if (nodeName.equalsIgnoreCase("#cdata-section") && (parentNode.getNodeName().equalsIgnoreCase("Message"))) { //No i18n
                    nodeVal.put("Message", itemNode.getTextContent()); //No i18n
                }
                else {

                    // A plain leaf named BillingAddress, BillingCity and so on is skipped. The
                    // children of a BillingAddress element get a Billing prefix, so City becomes
                    // BillingCity.
                    if ((k == 1) && (firstChild.getNodeName().equals("#text"))) {  //No i18n
                        if (!nodeName.equals("PONumber")) {

                            if ((nodeName == "BillingAddress") || (nodeName == "BillingCity") || (nodeName == "BillingState") || (nodeName == "BillingZip") || (nodeName == "BillingCountry") || (nodeName == "BillingFax")) {
                            }
                            else if (parentNode.getNodeName().equalsIgnoreCase("BillingAddress")) {
                                nodeVal.put("Billing" + nodeName, itemNode.getTextContent());
                            }

                            else {

                                nodeVal.put(nodeName, itemNode.getTextContent());
                            }
                        }

                        else {
                            // A PONumber whose text is null, as createInvoice writes for an absent
                            // number, is stored as empty.
                            if (!((itemNode.getTextContent().equalsIgnoreCase("null")) || (itemNode.getTextContent() == ""))) {
                                nodeVal.put("PONumber", itemNode.getTextContent());
                            }

                            else {
                                nodeVal.put("PONumber", ""); //No i18n
                            }
                        }
                    }
                    // Element children are descended into. The exception is a recorddetail element
                    // whose first child is FL: then only that FL's val attribute is read, and its
                    // text is stored under Id when val is Id.
                    if (itemNode.hasChildNodes() && (!(firstChild.getNodeName().equals("#text")))) {  //No i18n
                        if (!(nodeName.equals("recorddetail")) || !(firstChild.getNodeName().equals("FL"))) { //No i18n

                            listNodes(itemNode.getChildNodes(), nodeVal, itemNode);
                        }

                        else {
                            String attName = (String) firstChild.getAttributes().getNamedItem("val").getNodeValue(); //No i18n
                            if (attName.equals("Id")) { //No i18n
                                nodeVal.put(attName, firstChild.getTextContent());
                            }
                        }

                    }
                }
            }
        }
        catch (Exception ex) {
            out.log(Level.SEVERE, "Unable to parse", ex);
        }
    }

    /**
     * Turns one item element into a map from child element name to text, appended to vals. A
     * whitespace text child is stored under #text. A text node passed in as the item adds an empty
     * map.
     */
    private static void getItems(Node node, List vals) {
        try {
            NodeList itm = node.getChildNodes();
            String nodeName = null;
            HashMap invit = new HashMap();
            for (int i = 0; i < itm.getLength(); i++) {
                Node itmNode = itm.item(i);
                if (!(itmNode.getNodeName().equals("ItemDescription"))) {  //No i18n
                    nodeName = itmNode.getNodeName();
                    invit.put(nodeName, itmNode.getTextContent());
                }

                else {
                    // An ItemDescription of null is stored as a single space, so readers always
                    // find the key with some text.
                    if (!((itmNode.getTextContent().equalsIgnoreCase("null")) || (itmNode.getTextContent() == ""))) {
                        invit.put("ItemDescription", itmNode.getTextContent()); //No i18n
                    }
                    else {
                        invit.put("ItemDescription", " "); //No i18n
                    }
                }

            }
            vals.add(invit);
        }

        catch (Exception ex) {
            out.log(Level.SEVERE, "Unable to parse", ex);
        }
    }

    /**
     * Parses an array of objects and collects the value of key from each one that has it. An
     * object without the key contributes nothing, and a parse failure gives the values gathered so
     * far.
     */
    public static List getJSONAsString(String jsonStr, String key) {
        List jsonValues = new ArrayList();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonSingleEle = jsonArray.getJSONObject(i);
                Iterator it = jsonSingleEle.keys();
                while (it.hasNext()) {
                    String tmp_key = (String) it.next();
                    if (tmp_key.equals(key)) {
                        jsonValues.add(jsonSingleEle.get(tmp_key));
                    }
                }
            }

        }
        catch (Exception ex) {
            out.log(Level.SEVERE, "Unable to parse as json" + jsonStr, ex);
        }
        return jsonValues;
    }

    //getting Inputs for add payment
    public static Object addPayment(String urlString, List parameterList, String companyName) {
        // Reads [invoiceId, paymentMap, apikey, ticket, scope, zuid] by position. Payment elements
        // are written only for keys present, in the fixed order Mode, Description, Date,
        // ExchangeRate, Amount.
        HashMap paymentParams = new HashMap();
        String xmlString = "<Payment>";
        xmlString += "<InvoiceID>"+escapeXml(parameterList.get(0))+"</InvoiceID>";
        Map param = (Map)parameterList.get(1);
        if (param.containsKey("Mode")) {
            xmlString += "<Mode>"+escapeXml(param.get("Mode"))+"</Mode>";
        }
        if (param.containsKey("Description")) {
            xmlString += "<Description>"+escapeXml(param.get("Description"))+"</Description>";
        }
        if (param.containsKey("Date")) {
            xmlString += "<Date>"+escapeXml(param.get("Date"))+"</Date>";
        }
        if (param.containsKey("ExchangeRate")) {
            xmlString += "<ExchangeRate>"+escapeXml(param.get("ExchangeRate"))+"</ExchangeRate>";
        }
        if (param.containsKey("Amount")) {
            xmlString += "<Amount>"+escapeXml(param.get("Amount"))+"</Amount>";
        }
        xmlString += "</Payment>";
        paymentParams.put("XMLString",xmlString);
        paymentParams.put("apikey",parameterList.get(2));
        paymentParams.put("iscticket",parameterList.get(3));
        paymentParams.put("iscscope",parameterList.get(4));
        paymentParams.put("isczuid",parameterList.get(5));
        if (companyName !=null) {
            paymentParams.put("CompanyName",companyName);
        }
        String responseString = getResponse(urlString,paymentParams,"Post");
        return responseString;
    }

    //adding inputs to create estimate
    public static Object addEstimate(String urlString, List parameterList, boolean send, String companyName) {
        // Layout [customerId, estimateMap, apikey, ticket, scope, zuid]. Optional header fields
        // are written only when present.
        HashMap estimateParams = new HashMap();
        String xmlString = "<Estimate>";
        xmlString += "<CustomerID>" + escapeXml(parameterList.get(0)) + "</CustomerID>";
        HashMap param = (HashMap)parameterList.get(1);

        if (param.containsKey("EstimateDate")) {
            xmlString += "<EstimateDate>" + escapeXml(param.get("EstimateDate")) + "</EstimateDate>";
        }
        if (param.containsKey("EstimateNumber")) {
            xmlString += "<EstimateNumber>" + escapeXml(param.get("EstimateNumber")) + "</EstimateNumber>";
        }
        if (param.containsKey("ReferenceNumber")) {
            xmlString += "<ReferenceNumber>" + escapeXml(param.get("ReferenceNumber")) + "</ReferenceNumber>";
        }
        if (param.containsKey("ExchangeRate")) {
            xmlString += "<ExchangeRate>" + escapeXml(param.get("ExchangeRate")) + "</ExchangeRate>";
        }
        if (param.containsKey("Custom.Body")) {
            xmlString += "<Custom.Body>" + escapeXml(param.get("Custom.Body")) + "</Custom.Body>";
        }
        if (param.containsKey("Custom.Subject")) {
            xmlString += "<Custom.Subject>" + escapeXml(param.get("Custom.Subject")) + "</Custom.Subject>";
        }
        if (param.containsKey("Notes")) {
            xmlString += "<Notes>" + escapeXml(param.get("Notes")) + "</Notes>";
        }
        if (param.containsKey("Terms")) {
            xmlString += "<Terms>" + escapeXml(param.get("Terms")) + "</Terms>";
        }
        if (param.containsKey("Description")) {
            // A Description becomes a single comment on the estimate, not an item description.
            xmlString += " <Comments><Comment><Description>" + escapeXml(param.get("Description")) + "</Description></Comment></Comments>";
        }
        xmlString += "<EstimateItems>";
        // Items gives one EstimateItem per entry through getEstimateItems. Otherwise a ProductID
        // gives one product reference, and failing that one item is built from the top-level name,
        // description, price and tax.
        if (param.containsKey("Items")) {

            List itemList = (List)param.get("Items");

            for (int i = 0; i < itemList.size(); i++) {
                HashMap items = (HashMap)itemList.get(i);
                xmlString += getEstimateItems(items);
            }
        }
        else {
            if (param.containsKey("ProductID")) {
                xmlString += "<EstimateItem><ProductID>" + escapeXml(param.get("ProductID")) + "</ProductID></EstimateItem>";
            }

            else {
                xmlString += "<EstimateItem>";
                if (param.containsKey("ItemName")) {
                    xmlString += "<ItemName>" + escapeXml(param.get("ItemName")) + "</ItemName>";
                }
                if (param.containsKey("ItemDescription")) {
                    xmlString += "<ItemDescription>" + escapeXml(param.get("ItemDescription")) + "</ItemDescription>";
                }
                if (param.containsKey("Price")) {
                    xmlString += "<Price>" + escapeXml(param.get("Price")) + "</Price>";
                }
                if (param.containsKey("Tax1Name")) {
                    xmlString += "<Tax1Name>" + escapeXml(param.get("Tax1Name")) + "</Tax1Name>";
                }
                xmlString += "</EstimateItem>";
            }

        }
        xmlString += "</EstimateItems>";
        xmlString += "</Estimate>";
        estimateParams.put("XMLString",xmlString);
        estimateParams.put("apikey",parameterList.get(2));
        estimateParams.put("iscticket",parameterList.get(3));
        estimateParams.put("iscscope",parameterList.get(4));
        estimateParams.put("isczuid",parameterList.get(5));
            // Send is always posted, false unless the caller passed true.
            estimateParams.put("Send",send);
        if (companyName!=null) {
            estimateParams.put("CompanyName",companyName);
        }
        String responseString = getResponse(urlString,estimateParams,"Post");
        return responseString;

    }

    //adding inputs to create an expense
    public static Object addExpense(String urlString, List parameterList, String companyName) {
        // CategoryName and ExpenseAmount are always written, as null text when absent; the other
        // fields only when present. The credentials are read from indexes 1 to 4.
        HashMap expenseParams = new HashMap();
        String xmlString = "<Expense>";
        Map param = (Map)parameterList.get(0);
        if (companyName != null) {
            expenseParams.put("CompanyName", companyName);
        }

        xmlString += "<CategoryName>" + escapeXml(param.get("CategoryName")) + "</CategoryName>";
        xmlString += "<ExpenseAmount>" + escapeXml(param.get("ExpenseAmount")) + "</ExpenseAmount>";

        if (param.containsKey("ExpenseDate")) {
            xmlString += "<ExpenseDate>" + escapeXml(param.get("ExpenseDate")) + "</ExpenseDate>";
        }
        if (param.containsKey("ExpenseDescription")) {
            xmlString += "<ExpenseDescription>" + escapeXml(param.get("ExpenseDescription")) + "</ExpenseDescription>";
        }

        if (param.containsKey("Tax1Name")) {
            xmlString += "<Tax1Name>" + escapeXml(param.get("Tax1Name")) + "</Tax1Name>";
        }

        if (param.containsKey("IsInclusiveTax")) {
            xmlString += "<IsInclusiveTax>" + escapeXml(param.get("IsInclusiveTax")) + "</IsInclusiveTax>";
        }

        if (param.containsKey("IsBillable")) {
            xmlString += "<IsBillable>" + escapeXml(param.get("IsBillable")) + "</IsBillable>";
        }

        if (param.containsKey("Reference")) {
            xmlString += "<Reference>" + escapeXml(param.get("Reference")) + "</Reference>";
        }

        if (param.containsKey("CustomerID")) {
            xmlString += "<CustomerID>" + escapeXml(param.get("CustomerID")) + "</CustomerID>";
        }

        if (param.containsKey("CurrencyCode")) {
            xmlString += "<CurrencyCode>" + escapeXml(param.get("CurrencyCode")) + "</CurrencyCode>";
        }

        if (param.containsKey("ExchangeRate")) {
            xmlString += "<ExchangeRate>" + escapeXml(param.get("ExchangeRate")) + "</ExchangeRate>";
        }
        xmlString += "</Expense>";
        expenseParams.put("XMLString", xmlString);
        expenseParams.put("apikey", parameterList.get(1));
        expenseParams.put("iscticket",parameterList.get(2));
        expenseParams.put("iscscope",parameterList.get(3));
        expenseParams.put("isczuid",parameterList.get(4));
        String responseString = getResponse(urlString,expenseParams,"Post");
        return responseString;
    }

    //adding input for expense Category
    public static Object addExpenseCategory(String urlString, List parameterList,String companyName) {
        // The category name at index 0 is required. The company name, unlike the other fields,
        // goes as a form parameter beside the XML.
        HashMap categoryParams = new HashMap();
        String xmlString = "<ExpenseCategory>";
        xmlString += "<CategoryName>" + escapeXml(parameterList.get(0)) + "</CategoryName>";
        // More than five entries means a description sits at index 1 and pushes the credentials to
        // 2 to 5. With exactly five the credentials start at 1.
        if (parameterList.size() > 5) {
            xmlString += "<Description>" + escapeXml(parameterList.get(1)) + "</Description>";
            categoryParams.put("apikey", parameterList.get(2));
            categoryParams.put("iscticket",parameterList.get(3));
            categoryParams.put("iscscope",parameterList.get(4));
            categoryParams.put("isczuid",parameterList.get(5));
        }
        else {
            categoryParams.put("apikey", parameterList.get(1));
            categoryParams.put("iscticket",parameterList.get(2));
            categoryParams.put("iscscope",parameterList.get(3));
            categoryParams.put("isczuid",parameterList.get(4));
        }
        xmlString += "</ExpenseCategory>";
        categoryParams.put("XMLString", xmlString);
        if (companyName != null) {
            categoryParams.put("CompanyName", companyName);
        }
        String responseString = getResponse(urlString,categoryParams,"Post");
        return responseString;
    }

    /**
     * Name and Rate are always written. The Tax value is sent under the Tax1Name element, and the
     * credentials are read from indexes 1 to 4.
     */
    public static Object addItems(String urlString, List parameterList, String companyName) {
        HashMap recMap = (HashMap)parameterList.get(0);
        HashMap categoryParams = new HashMap();
        String xmlString = "<Item>";

        xmlString += "<Name>" + escapeXml(recMap.get("Name")) + "</Name>";
        xmlString += "<Rate>" + escapeXml(recMap.get("Rate")) + "</Rate>";
        if (recMap.containsKey("Description")) {
            xmlString += "<Description>" + escapeXml(recMap.get("Description")) + "</Description>";
        }
        if (recMap.containsKey("Tax")) {
            xmlString += "<Tax1Name>" + escapeXml(recMap.get("Tax")) + "</Tax1Name>";
        }
        categoryParams.put("apikey", parameterList.get(1));
        categoryParams.put("iscticket",parameterList.get(2));
        categoryParams.put("iscscope",parameterList.get(3));
        categoryParams.put("isczuid",parameterList.get(4));
        xmlString += "</Item>";
        categoryParams.put("XMLString", xmlString);
        if (companyName != null) {
            categoryParams.put("CompanyName", companyName);
        }
        String responseString = getResponse(urlString,categoryParams,"Post");
        return responseString;
    }

    //to add Items in estimates
    public static Object getEstimateItems(HashMap items) {
        // A ProductID excludes the other fields. Returns the XML fragment, typed as Object, that
        // addEstimate appends.
        String xmlString = "<EstimateItem>";
        if (items.containsKey("ProductID")) {

            xmlString += "<ProductID>" + escapeXml(items.get("ProductID")) + "</ProductID>";
        }
        else {
            if (items.containsKey("ItemName")) {
                xmlString += "<ItemName>" + escapeXml(items.get("ItemName")) + "</ItemName>";
            }
            if (items.containsKey("ItemDescription")) {
                xmlString += "<ItemDescription>" + escapeXml(items.get("ItemDescription")) + "</ItemDescription>";
            }
            if (items.containsKey("Price")) {
                xmlString += "<Price>" + escapeXml(items.get("Price")) + "</Price>";
            }
            if (items.containsKey("Tax1Name")) {
                xmlString += "<Tax1Name>" + escapeXml(items.get("Tax1Name")) + "</Tax1Name>";
            }
        }

        xmlString += "</EstimateItem>";
        return xmlString;
    }


    /**
     * Uses no extra headers.
     */
    public static Object getRecords(String url, HashMap paramsList) {
        return getRecords(url, paramsList, null);
    }

    /**
     * Parses a JSON reply into a list of maps, each keyed by val with content as the value. If
     * that yields nothing, a second pass collects code-to-message pairs, and a single error pair
     * keyed 4422 is turned into an empty list.
     */
    public static Object getRecords(String url, HashMap paramsList, HashMap headerValues) {
        String responseString = getResponse(url, paramsList, "Get", false, headerValues);
        out.log(Level.FINER,"responseString in getCRMRecords method :::: {0}",responseString);  //No i18n
        List keyList =  new ArrayList();
        keyList.add("val");
        keyList.add("content");
        List returnList = (List)getJSONAsList(responseString, new ArrayList(), keyList);
        // An empty first pass means the reply held no val entries, which is when it is read again
        // as an error.
        if(returnList.size() <= 0){
            keyList = new ArrayList();
            keyList.add("code");
            keyList.add("message");
            returnList = (List)getJSONAsList(responseString, new ArrayList(), keyList);
            if(returnList.size()==1){
                HashMap errorDet = (HashMap)returnList.get(0);
                if(errorDet.containsKey("4422")){
                    returnList = new ArrayList();
                }
            }
        }
        out.log(Level.FINER,"returnList ::: {0}",returnList);  //No i18n
        return returnList;
    }

    /**
     * Walks each element of the array through iterateJSONObject. The same map li is passed on to
     * every element, so their entries merge, and it is added to jsonValues only once. E.g. an FL
     * array [{"val":"Id","content":"7"},{"val":"Stage","content":"New"}] becomes one map {Id=7,
     * Stage=New}.
     */
    public static List getJSONAsList(String jsonStr, List jsonValues, List keyList) {
        HashMap li = new HashMap();
        try {
            // A single object is wrapped in brackets so that it parses as a one-element array.
            if (!jsonStr.startsWith("[")) {
                jsonStr = "[" + jsonStr + "]";  //No i18n
            }
            JSONTokener jsonTokener = new JSONTokener(jsonStr);
            JSONArray jsonArray = new JSONArray(jsonTokener);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonSingleEle = jsonArray.getJSONObject(i);
                li = iterateJSONObject(jsonSingleEle, jsonValues, li, keyList);
                // contains compares by equality, so an identical map already in the list is not
                // added twice.
                if ((li.size() > 0) && (!jsonValues.contains(li))) {
                    jsonValues.add(li);
                }
            }
        }
        catch (Exception ex) {
            out.log(Level.SEVERE, "Error while passing params jsonStr ::: "+jsonStr+" jsonValues "+jsonValues+" keyList : "+keyList, ex);
        }
        return jsonValues;
    }

    /**
     * For each key, a nested object is walked into the same map, and an array is parsed as its own
     * list through getJSONAsList. A scalar whose key equals keyList[1] adds the current object's
     * keyList[0] value mapped to its keyList[1] value, e.g. {"val":"Id","content":"7"} adds Id=7.
     */
    private static HashMap iterateJSONObject(JSONObject jsonObject,List valList, HashMap valMap, List keyList) {
        try {
            Iterator iter = jsonObject.keys();
            List lst = new ArrayList();
            while (iter.hasNext()) {
                String tmp_key = (String) iter.next();
                Object valObj = jsonObject.get(tmp_key);
                String strValObj = valObj.toString();
                // A product value that is a single object is wrapped so the array branch below
                // treats it the same as a list of products.
                if (tmp_key.equals("product")  && !strValObj.startsWith("[")) {
                    strValObj = "[" + strValObj + "]";  //No i18n
                }
                if (strValObj.startsWith("{")) {  //No i18n
                    valMap = iterateJSONObject((JSONObject) valObj, valList, valMap, keyList);
                }
                else if (strValObj.startsWith("[")) {  //No i18n
                if (tmp_key.equalsIgnoreCase("product")) {  //No i18n
                        JSONArray jsonArr = new JSONArray(strValObj);
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jsonObj = jsonArr.getJSONObject(i);
                            String flValue = jsonObj.getString("FL");  //No i18n
                            getJSONAsList(flValue, lst, keyList);
                        }
                        valMap.put("product", lst);  //No i18n
                    }
                    else {
                        getJSONAsList(strValObj, valList, keyList);
                    }
                }
                else {
                    // The pair is added only when the value key is reached, so an object missing
                    // keyList[0] maps null to its value.
                    if (tmp_key.equals((String) keyList.get(1))) {
                        valMap.put(jsonObject.get((String) keyList.get(0)), jsonObject.get((String) keyList.get(1)));
                    }
                }
            }
        }
        catch (Exception ex) {
            out.log(Level.SEVERE," Error on passing jsonObject "+jsonObject+" valList :: "+valList+" valMap :: "+valMap+" keyList :: "+keyList, ex);
        }
        return valMap;
    }

    /**
     * Drops the first and last characters, such as brackets, then splits the rest on separator.
     * E.g. "[a, b, c]" with ", " gives a, b, c. The split runs only when what remains is longer
     * than one character, so "[a]" gives an empty list.
     */
    public static List getStringAsList(String content, String separator) {
        List returnList = new ArrayList();

        // After each split, tempContent is cut past the separator and index1 stays 0, so every
        // search starts at the new front.
        String tempContent = content.substring(1, (content.length() - 1));

        if (tempContent.length() > 1) {

            boolean finish = false;
            int index1 = 0;
            int index2 = -1;
            do {
                index2 = tempContent.indexOf(separator,index1);

                if (index2 != -1) {
                    returnList.add(tempContent.substring(index1, index2));
                    tempContent = tempContent.substring(index2+separator.length());
                }
                else {
                    returnList.add(tempContent);
                    finish = true;
                }
            } while (!finish);
        }

        return returnList;
    }

    /**
     * Returns the entries whose key (isKey true) or value (isKey false) equals val ignoring case,
     * with values as strings. E.g. "CANDIDATES" against RECRUIT_MODULES gives {Candidates=2}. With
     * no match, or a null val, the map is empty.
     */
    private static HashMap checkIgnoreCaseKey(HashMap valMap, String val, boolean isKey) {
        HashMap returnMap = new HashMap();

        Set keys = valMap.keySet();
        try {
            Iterator itr = keys.iterator();
            while (itr.hasNext()) {
                String key = itr.next().toString();
                String originalVal = valMap.get(key).toString();
                if (isKey) {
                    if (key.equalsIgnoreCase(val)) {
                        returnMap.put(key, originalVal);
                    }
                }
                else {
                    if (originalVal.equalsIgnoreCase(val)) {
                        returnMap.put(key, originalVal);
                    }
                }
            }
        }
        catch (Exception ex) {
            out.log(Level.SEVERE, "eror in checkIgnoreCaseKey", ex);
        }
        return returnMap;
    }


    /**
     * Collects only the default code, message, FL and column entries.
     */
    public static HashMap updaterecord(String xmlString) {
        return updaterecord(xmlString, null);
    }

    /**
     * After the default pass, each name in requiredNodes adds the text of the last element with
     * that name, matched ignoring case. A parse failure gives what was collected so far.
     */
    public static HashMap updaterecord(String xmlString, List<String> requiredNodes) {
    	HashMap nodeval= new HashMap();
    	try {
                DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
                InputStream xmlShareDetails = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
                Document xmlDoc = docBuilder.parse(xmlShareDetails);
                xmlDoc.getDocumentElement().normalize();
                getupdatenode(xmlDoc.getChildNodes(),nodeval);

                if (requiredNodes != null && !requiredNodes.isEmpty()) {
                    for (int iterNode = 0; iterNode < requiredNodes.size(); iterNode++) {
                        String nodeName = requiredNodes.get(iterNode);
                        getNodeValue(xmlDoc.getChildNodes(), nodeval, nodeName);
                    }
                }
            }
    	catch (Exception ex) {
                out.log(Level.SEVERE, "Unable to parse ", ex);
            }
    	return nodeval;
    }

    /**
     * To get Node value of node name which is given in method param
     * @param node
     * @param nodeVal
     * @param nodeName
     */
    private static void getNodeValue(NodeList node, HashMap nodeVal, String nodeName) {
        // Post-order walk, so children are visited before the node itself and a later match
        // overwrites an earlier one. Only elements with children are checked, so an empty element
        // never matches.
        NodeList list = node;
        String iterNodeName = null;
        try {
            for(int i=0;i<list.getLength();i++) {
                Node itemNode = list.item(i);
                iterNodeName = itemNode.getNodeName();
                if (itemNode.hasChildNodes()) {
                    getNodeValue(itemNode.getChildNodes(), nodeVal, nodeName);
                        if(iterNodeName.equalsIgnoreCase(nodeName)) {
                        nodeVal.put(nodeName, itemNode.getTextContent());
                    }
                }
            }
        }
        catch (Exception ex) {
            out.log(Level.SEVERE,"Unable to get updateNode",ex);
        }
    }

    /**
     * Post-order walk, so an outer code or message element overwrites an inner one. FL elements
     * are stored by their val attribute and column elements by their name attribute. An element
     * without that attribute throws, and collection stops at that level.
     */
    private static void getupdatenode(NodeList node, HashMap nodeVal) {
    	NodeList list = node;
    	String nodeName = null;
    	try {
            for(int i=0;i<list.getLength();i++) {
            	Node itemNode = list.item(i);
            	nodeName = itemNode.getNodeName();
            	if (itemNode.hasChildNodes()) {
                    getupdatenode(itemNode.getChildNodes(), nodeVal);
                    if (nodeName.equals("code") || nodeName.equals("message")) {
                        nodeVal.put(nodeName, itemNode.getTextContent());
                    }
                    if (itemNode.getNodeName().equalsIgnoreCase("FL")) {
                        nodeVal.put(itemNode.getAttributes().getNamedItem("val").getTextContent(), itemNode.getTextContent());
                    }
                    if (nodeName.equals("column")) {
                        nodeVal.put(itemNode.getAttributes().getNamedItem("name").getTextContent(), itemNode.getTextContent());
                    }
                }
            }
        }
    	catch (Exception ex) {
            out.log(Level.SEVERE,"Unable to get updateNode",ex);
        }
    }

    /**
     * Posts the credentials to the open URL and returns the raw reply. Its content is not checked
     * by the 285 and 302 cases.
     */
    public static String makeInvoiceOpen(String url, HashMap params) {
        String responseString = getResponse(url, params, "Post");
        return responseString;
    }


    /**
     * Copies only credentials, name and company into a fresh map, so the search and add leave the
     * caller's map unchanged. A result of 0 means not found, e.g. a reply without CustomerID makes
     * Long.valueOf(null) throw inside getCustomerID, which returns 0 and leads to a new customer
     * being added.
     */
    public static Long findAndAddCustom(String addUrl, String searchUrl, HashMap params, String companyName) {
      Long customerId;
      HashMap customDetails=new HashMap();
      customDetails.put("apikey",params.get("apikey"));
      customDetails.put("iscscope",params.get("iscscope"));
      customDetails.put("isczuid",params.get("isczuid"));
      customDetails.put("iscticket",params.get("iscticket"));
      customDetails.put("CustomerName",params.get("CustomerName"));
      if (companyName!=null) {
          customDetails.put("CompanyName", companyName);
      }
      customerId = getCustomerID(searchUrl, customDetails);
      // getCustomerID returns 0 on any failure, so a failed search also leads to an add.
      if (customerId <= 0) {
          customerId = (Long) addCustomer(addUrl, customDetails, false); //with isDirect false addCustomer returns the new customer's id
      }
      return customerId;
    }


    /**
     * Parses a date-time string for the calendar case. A parse failure is logged and returns null.
     */
    public static Date calDate(String date) {
        if (date.endsWith(".0")) {
            date = date.substring(0, date.lastIndexOf(".0"));
        }
        Date sdate = null;
        SimpleDateFormat formatter = new SimpleDateFormat();

        try {
            // A trailing .0 for zero fractional seconds is cut first. Text with day, month and a
            // four-digit year from 19xx or 20xx separated by dashes is parsed day-first; anything
            // else is tried as year-first with the same time part.
            if (date.matches("(0?[1-9]|[12][0-9]|3[01])-(0?[1-9]|1[012])-((19|20)\\d\\d) (0[0-9]|1[0-9]|2[0-4]):([0-5][0-9]):([0-5][0-9])")) {
                formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            }
            else {
                formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
            sdate = formatter.parse(date);
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "Unable to parse " + date, e);
        }
        return sdate;
    }


    /**
     * Reads response.result or response.success into a flat string map; result skips uri. Any
     * other key except uri makes it read response.error.message as the only entry.
     */
    public static HashMap jsontoMap(String s) {
        HashMap map = new HashMap();
        try {
            JSONObject jObject = new JSONObject(s);
            JSONObject response = jObject.getJSONObject("response");
            Iterator iter = response.keys();
            while (iter.hasNext()) {
                String key = null;
                String value = null;
                key = (String) iter.next();
                if (key.equals("uri")) {  
                    continue;
                }
                if (key.equals("result")) {  
                    // The inner loops reassign iter, so once a result or success block is read the
                    // outer loop ends too.
                    response = jObject.getJSONObject("response").getJSONObject("result");  
                    iter = response.keys();
                    while (iter.hasNext()) {
                        key = (String) iter.next();
                        value = response.getString(key);
                                if (!key.equals("uri")) {
                        map.put(key, value);
                    }
                }
                }

                else
                    if (key.equals("success")) {  
                        response = jObject.getJSONObject("response").getJSONObject("success");  
                        iter = response.keys();
                        while (iter.hasNext()) {
                            key = (String) iter.next();
                            value = response.getString(key);
                            map.put(key, value);
                    }
                }
                else {
                    // Here iter is not reassigned, so each further unknown key reads and puts the
                    // same message again.
                    response = jObject.getJSONObject("response").getJSONObject("error");  
                    value = response.getString("message");  
                    map.put("message",value);  
                }
            }
        }
        catch (Exception ex) {
            out.log(Level.SEVERE, "unable to convert JSON" + s, ex);
        }
        return map;
    }

    /**
     * Posts the stream's bytes as the raw body with the given content type and reads the reply as
     * properties text, such as storeName and filePath lines. A non-HTTP connection returns empty
     * properties. The input stream is closed here.
     */
    public static Properties getResponseForUpload(String urlStr, InputStream in, String contentType)
    throws Exception
    {
        int responseCode = 0;
        BufferedInputStream bis = new BufferedInputStream(in);

        Properties prop = new Properties();


        URL url = new URL(urlStr);
        URLConnection connection = url.openConnection();

        if(connection instanceof HttpURLConnection) {
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            httpConnection.setRequestMethod("POST"); //No i18n
            httpConnection.setRequestProperty("Content-Type", contentType);
            httpConnection.setDoInput(true);
            httpConnection.setDoOutput(true);
            OutputStream oos = httpConnection.getOutputStream();

            long bytes = 0;
            String resString = null;

            try {
                byte[] bufr = new byte[4096];

                int c;
                // Copies in 4096-byte chunks, writing only the c bytes actually read each time.
                while((c = bis.read(bufr, 0, bufr.length)) != -1) {
                    oos.write(bufr, 0, c);
                    bytes += bufr.length;
                }

                oos.flush();
            }
            finally {

                if(oos != null) {
                    oos.close();
                }

                if(bis != null) {
                    bis.close();
                }
            }

            InputStream stream = httpConnection.getInputStream();

            // Load the response from the input stream into the properties object
            try {
                // Properties.load reads key=value lines. A reply in any other format gives entries
                // that the mail case will not find.
                prop.load(stream);
            } finally {
                // Close the stream
                if(stream != null) {
                    stream.close();
                }
            }
            httpConnection.disconnect();
        }
        return prop;
    }

    /**
     * To get Node Map returned from zoho UPDATERECORD request
     * @param xmlString
     * @return map of the response nodes
     */
    public static HashMap getUpdateResponse(String xmlString) {
        // A parse failure is logged and the partial map returned. The 306 case treats that as
        // success unless it holds code or message.
        HashMap nodeval = new HashMap();
        try {
            DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
            InputStream xmlShareDetails = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
            Document xmlDoc = docBuilder.parse(xmlShareDetails);
            xmlDoc.getDocumentElement().normalize();
            getRespnode(xmlDoc.getChildNodes(), nodeval);
        }

        catch (Exception ex) {
            out.log(Level.SEVERE, "getUpdateResponse failed for " + xmlString, ex);
        }
        return nodeval;
    }

    /**
     * To get updated rows and updated columns,code,message , if exist from ZOHO UPDATERECORD request
     * @param list
     * @param nodeVal
     */
    private static void getRespnode(NodeList list, HashMap nodeVal) {
        // Children are visited before each node's own checks. updatedColumns keeps the trimmed
        // text of each element child, skipping text nodes and entries whose text is null.
        String nodeName = null;
        NodeList nodeList = null;
        try {
            for(int i=0;i<list.getLength();i++) {
            	Node node=list.item(i);
            	nodeName = node.getNodeName();
            	if (node.hasChildNodes()) {
                    getRespnode(node.getChildNodes(), nodeVal);
                }
            	if (nodeName.equals("updatedRows")) {
                    nodeVal.put("updatedRows", node.getTextContent());
                }
		// Each updatedColumns element replaces the earlier list, so only the last such element in
		// the walk is kept.
		if (nodeName.equals("updatedColumns")) {
                    List vals = new ArrayList();
                    nodeList = node.getChildNodes();
                    for (int j = 0; j < nodeList.getLength(); j++) {
                        Node updateNode = nodeList.item(j);
                        if (!(updateNode.getTextContent().equalsIgnoreCase("null") || (updateNode.getTextContent() == "")|| (updateNode.getNodeName().equalsIgnoreCase("#text")))) {
                        vals.add(updateNode.getTextContent().trim());
                    }
                    }
                    nodeVal.put("updatedColumns", vals);
                }
                if (nodeName.equals("code") || nodeName.equals("message")) {
                    nodeVal.put(nodeName, node.getTextContent());
                }
            }
        }
       catch (Exception ex) {
           out.log(Level.SEVERE, "error is parsing", ex);
       }
  }


  /**
   * Appends newFormat, ticket, apikey, scope, zuid and the record id to the URL as a query string,
   * then delegates the multipart upload.
   */
  public static String attachFile(Hashtable fileDet,String crmAttachmentUrl, HashMap parameters, Map headerValues) {
      crmAttachmentUrl = crmAttachmentUrl + "?newFormat=" + parameters.get("newFormat") + "&iscticket=" + parameters.get("iscticket") + "&apikey=" + parameters.get("apikey") + "&iscscope=" + parameters.get("iscscope") + "&isczuid=" + parameters.get("isczuid") + "&id=" + parameters.get("recordId");
      return attachFile(fileDet, crmAttachmentUrl, headerValues);
  }

  /**
   * Writes one multipart part named content with the file name and bytes, using the fixed boundary
   * *****. The reply lines are joined with no line breaks and returned, or null after any failure,
   * which is only logged.
   */
  public static String attachFile(Hashtable fileDet, String crmAttachmentUrl, Map headerValues) {
      String lineEnd = "\r\n"; //No i18n
      String twoHyphens = "--"; //No i18n
      String boundary = "*****"; //No i18n
      String responseString =null;
      byte[] bytes = (byte[]) fileDet.get("filecontent");  //No i18n
      try {
          URL url = new URL(crmAttachmentUrl);
          HttpURLConnection conn = (HttpURLConnection) url.openConnection();
          conn.setRequestMethod("POST"); //No i18n
          conn.setRequestProperty("Connection", "Keep-Alive"); //No i18n
          conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary); //No i18n
          conn.setDoInput(true);
          conn.setDoOutput(true);

          // send the auth token from headerValues as the "authtoken" header
          if ((headerValues != null) && !headerValues.isEmpty()) {
              // The header name is the token key without its first four characters, so
              // key-authtoken gives authtoken, and its value is the token.
              conn.setRequestProperty(AUTHTOKENKEYFROMCRM.substring(4), (String) headerValues.get(AUTHTOKENKEYFROMCRM));
          }

          DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

          String resString = null;

          try {
              dos.writeBytes(twoHyphens + boundary + lineEnd);
              dos.writeBytes("Content-Disposition: form-data; name=\"content\"; filename=\""); //No i18n
              // The file name is written as UTF-8 bytes, while the fixed header text uses
              // writeBytes, which keeps only the low byte of each char.
              dos.write((fileDet.get("filename") + "").getBytes("UTF-8"));
              dos.writeBytes("\"" + lineEnd);
              dos.writeBytes(lineEnd);
              dos.write(bytes);
              dos.writeBytes(lineEnd);
              dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
          }
          finally {
              if (dos != null) {
                  dos.flush();
                  dos.close();
              }
          }

          DataInputStream inStream = new DataInputStream(conn.getInputStream());
          try {
              String text = ""; //No i18n
              String line = ""; //No i18n
              // readLine drops line endings, so a multi-line reply is joined into one line.
              while ((line = inStream.readLine()) != null) {
                  text += line;
              }
              inStream.close();
              responseString = text;
          }
          catch (IOException ioex) {
              out.log(Level.SEVERE, "IOException ", ioex);
          }
          finally {
              if (inStream != null) {
                  inStream.close();
              }
              conn.disconnect();
          }
      }


      catch (Exception ex) {
          out.log(Level.SEVERE, "error attaching file ", ex);
      }

      return responseString;
  }


  /**
   * duplicateCheck is 1 by default and 2 when index 3 is true. emailAlert is sent only when the
   * list has at least three entries, and duplicateCheck only when it has four.
   */
  private static Object addDataToRecruit(String urlString, String moduleName, List parameterList, String iscTicket, Hashtable fileDet) {
     HashMap xmlParam = new HashMap();
     HashMap paramsMap = new HashMap();
     int duplicateCheck = 1;
     paramsMap.put("authtoken", iscTicket);
     paramsMap.put("scope", "recruitapi");
     if (parameterList.size()>2) {
         paramsMap.put("emailAlert", parameterList.get(2));
         if (parameterList.size()>3) {
             if ((Boolean) parameterList.get(3)) {
             duplicateCheck = 2;
             }
         paramsMap.put("duplicateCheck", duplicateCheck);
         }
     }
     // One row element holds an FL per field, named by val. An attachment field is replaced by a
     // _filename entry and the Base64 content, e.g. "Attach resume_filename", or dropped when no
     // file was fetched.
     String xmlData = "<" + moduleName + "><row no='1'>";
     xmlParam = (HashMap) parameterList.get(1);
     Set keySet = xmlParam.keySet();
     Iterator itr = keySet.iterator();
     while (itr.hasNext()) {
         String key = (String) itr.next();
         if (!(key.equals("Attach doc") || key.equals("Attach resume") || key.equals("Attach contract doc"))) {
             xmlData+="<FL val='" + escapeXml(key) + "'>" +escapeXml(xmlParam.get(key))+"</FL>";
         }
         else {
             // The file table fetched by the caller is attached once per attachment key present in
             // the map.
             if (!fileDet.isEmpty()) {
                 byte[] bytes = (byte[]) fileDet.get("filecontent"); //Get the file content from hashtable
                 Base64.Encoder encoder = Base64.getEncoder(); //Used to encode the byte to string
                 String fileContent = encoder.encodeToString(bytes);
                 fileContent = fileContent.replaceAll("\\p{Cntrl}", ""); //Remove all the control character from File content
                 xmlData+="<FL val='" + key + "_filename" + "'>" +escapeXml(fileDet.get("filename"))+"</FL>";
                 xmlData+="<FL val='" + key + "'>" + fileContent + "</FL>";

             }
         }

     }

     xmlData += "</row></" + moduleName + ">";
     paramsMap.put("xmlData", xmlData);
     String responseString = getResponse(urlString, paramsMap, "Post");

     HashMap responseMap = getNodevalue(responseString);

     return responseMap;
     }

  /**
   * Builds the same one-row XML as addDataToRecruit and returns the reply flattened by
   * getNodevalue.
   */
  private static Object updateDataToRecruit(String urlString, String moduleName, List parameterList, Hashtable fileDet) {

     HashMap xmlParam = new HashMap();
     HashMap paramsMap = new HashMap();
     // The ticket is read from index 3 and the record id from index 1, where case 324 placed them.
     paramsMap.put("authtoken", parameterList.get(3));
     paramsMap.put("scope", "recruitapi");
     paramsMap.put("id", parameterList.get(1));
     String xmlData = "<" + moduleName + "><row no='1'>";
     xmlParam = (HashMap)parameterList.get(2);
     Set keySet = xmlParam.keySet();
     Iterator itr = keySet.iterator();
     while (itr.hasNext()) {
         String key = (String) itr.next();
         if (!(key.equals("Attach doc") || key.equals("Attach resume") || key.equals("Attach contract doc"))) {
             xmlData += "<FL val='" + escapeXml((String) key) + "'>" + escapeXml(xmlParam.get(key)) + "</FL>";
         } else {
             if (!fileDet.isEmpty()) {
                 byte[] bytes = (byte[]) fileDet.get("filecontent"); 
                 Base64.Encoder encoder = Base64.getEncoder();
                 String fileContent = encoder.encodeToString(bytes);
                 fileContent = fileContent.replaceAll("\\p{Cntrl}", ""); 
                 xmlData+="<FL val='" + key + "_filename" + "'>" +escapeXml(fileDet.get("filename"))+"</FL>";
                 xmlData+="<FL val='" + key + "'>" + fileContent + "</FL>";
             }
         }

     }
     xmlData += "</row></" + moduleName + ">";
     paramsMap.put("xmlData", xmlData);
     String responseString = getResponse(urlString, paramsMap, "Post");
     HashMap responseMap = getNodevalue(responseString);
     return responseMap;
     }

}
