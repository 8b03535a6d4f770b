package com.adventnet.workengine.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.transmail.Email;
import com.transmail.EmailAddressInfo;
import com.transmail.FileInfo;
import com.transmail.NameConstants;
import com.transmail.Properties;
import com.transmail.Response;
import com.zoho.deluge.connections.Constants;
import com.zoho.workengine.services.integration.DoHttpRequest;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** This <code>TransMail</code> is used to send email using Transmail API
 *
 */
public class TransMail {

    private static Logger out = Logger.getLogger(TransMail.class.getName());

    private String fromAddr = null;
    private List<String> toAddr = new ArrayList<>();
    private List<String> replytoAddr = new ArrayList<>();
    private List<String> ccAddr = new ArrayList<>();
    private List<String> bccAddr = new ArrayList<>();
    private String subject = null;
    private String msg = null;
    private String tag = null;
    private String uniqueId = null;
    private String projectKey = null;
    private String authentication = null;
    private String mailFromAddr = "";
    /**
     * Stays empty unless setHeader is called. send() adds a MIME header only when it is non-empty,
     * and then needs both ContentType and Content keys, lowercasing the first.
     */
    private JSONObject header = new JSONObject();
    private JSONArray attachments = new JSONArray();
    private JSONArray inlineimages = new JSONArray();
    /**
     * send() uses an HTML body only for "text/html" or "html", compared case-insensitively. Any
     * other value sends the message as a plain text body.
     */
    private String msgContentType = "text/plain";
    private Map<Object, Object> params = new HashMap<>();
    private String domainSelector = null;
    

    /**
     * This constant <code>USERMAIL_KEY</code> holds the value of UserEmail API key
     */
    public static final String USERMAIL_KEY = "tm_usermailkey";
    /**
     * This constant <code>USERMAIL_MAILFROM</code> holds the value of Mail From Address key
     */
    public static final String USERMAIL_MAILFROM = "transmail_userMail";
    /**
     * This constant <code>AUTHENTICATION</code> holds the value of Authentication key
     */
    
    public static final String AUTHENTICATION ="transmail_authtoken";
    
    /**
     * Maps a file extension to a MIME type for setAttachment, and unknown extensions fall back to
     * application/octet-stream. The map is public and static, so entries added to it apply to
     * every instance.
     */
    public static Map<String, String> fileContentType = new HashMap<>();
    static {
        fileContentType.put("pdf", "application/pdf");
        fileContentType.put("xls", "application/vnd.ms-excel");
        fileContentType.put("tsv", "text/tab-separated-values");
        fileContentType.put("csv", "text/csv");
        fileContentType.put("mixed", "application/octet-stream");
        
    }
    /**
     * Loaded once, when the class loads. It stays null when the lookup throws, including when no
     * matching row exists. send() then needs setDomainSelector for the three listed sender
     * domains, otherwise it returns null.
     */
    private static Long zohocorp_domain_selector = null;
    static {
		Table table = new Table("Domain_Selector");
		List<Column> colList = new ArrayList<>();
		colList.add(new Column("Domain_Selector", "DOMAIN_SELECTOR_ID")); 
		colList.add(new Column("Domain_Selector", "DOMAIN")); 
		colList.add(new Column("Domain_Selector", "DOMAIN_SELECTOR"));
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumns(colList);
		Criteria c = new Criteria(new Column("Domain_Selector", "DOMAIN"), "zohocorp.com", 0);
		selectQuery.setCriteria(c);
		try
		{
			DataObject dobj = Constants.getPersistence("Public").get(selectQuery);
			Row row = dobj.getRow("Domain_Selector",c);
			zohocorp_domain_selector = (Long) row.get("DOMAIN_SELECTOR");
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, "Exception :::: Transmail :: domains initatilizing ::::{0}", new Object[]{e.toString()});
		}
	}

    /**
     * This constructor <code>TransMail</code> containing parameters fromaddress,toaddress,subject
     * @param from the mail sender address
     * @param to the mail receipent address
     * @param subject the mail subject
     */
    public TransMail(String from, List<String> to, String subject) {
        this.fromAddr = from;
        // The caller's lists are kept, not copied, so later changes to them show up in send().
        // toAddr must not be null when send() runs.
        this.toAddr = to;
        this.subject = subject;
    }
    
    private String getAuthToken() throws Exception {
    	// A value given through setAuthentication wins over the connection property.
    	if(this.authentication!=null){
    		return this.authentication;
    	}
    	return ClientServiceFactory.getInstance().getConnectionMeta().getCreatorPropertyValue(AUTHENTICATION);
    }
    
    private static String getServiceAPIUrl() {
    	return Properties.getPropertyValue("transmail.host.url").toString();
    }
    
    
    /**
	 * This method <code>getFromAddress</code> returns the mail fromaddress
	 * @return fromAddr of mail
	 */
	public String getFromAddress() {
		return this.fromAddr;
	}
    
    /**
	 * This method <code>getSubject</code> returns the mail subject
	 * @return subject of mail
	 */
    public String getSubject() {
		return this.subject;
	}
    
    /**
	 * This method <code>getToAddress</code> returns the mail toaddress
	 * @return toAddr of mail
	 */
	public String getToAddress() {
		return this.toAddr.toString();
	}
	
	public String getProjectKey() {
		return this.projectKey;
	}
	
	public Map<Object, Object> getParams() {
		return this.params;
	}
	
    /**
	 * This method <code>setProjectKey</code> sets the project key for transmail api
	 * @param String projectKey 
	 */
	public void setProjectKey(String projectKey) {
		this.projectKey = projectKey;
	}
	
	
	/**
	 * This method <code>setAuthentication</code> sets the authentication key for transmail api
	 * @param String authentication 
	 */
	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}
	
	
    /**
	 * This method <code>setCCAddress</code> sets the cc recipient for this mail
	 * @param cc the collection of cc address
	 */
	public void setCCAddress(List<String> cc) {
        this.ccAddr = cc;
    }
    
    /**
	 * This method <code>setBCCAddress</code> sets the bcc recipient for this mail
	 * @param bcc the collection of bcc address
	 */
    public void setBCCAddress(List<String> bcc) {
        this.bccAddr = bcc;
    }
    
    /**
	 * This method <code>setMessage</code> sets the message for this mail
	 * @param msg the plain text mail content
	 */
    public void setMessage(String msg) {
        this.msg = msg;
    }
    
    /**
	 * This method <code>setMessage</code> sets the message contentType for this mail
	 * @param msg,contentType the message and content type should be same
	 */
    public void setMessage(String msg, String contentType) {
        this.msgContentType = contentType;
        this.msg = msg;
    }
    
    /**
	 * This method <code>setReplyToAddress</code> sets the replyTo address for this mail
	 * @param replyto the mail replyTo addresses
	 */
    public void setReplyToAddress(List<String> replyto) {
        this.replytoAddr = replyto;
    }
    
    /**
	 * This method <code>setAttachment</code> sets the attachment for this mail
	 * @param fileName,content,fileType the attachment fileName, content and the fileType
	 * @throws JSONException, IOException 
	 */
    public void setAttachment(String fileName, byte[] content, String fileType) throws JSONException, IOException {
    	String contentType = "application/octet-stream";
    	if(fileContentType.containsKey(fileType)) {
    		contentType = fileContentType.get(fileType);
    	}
    	JSONObject attach = new JSONObject();
		attach.put("Name", fileName);
		attach.put("ContentType", contentType);
		// Content is stored Base64-encoded, and getFileData later passes this string straight to
		// FileInfo.
		attach.put("Content", Base64.getEncoder().encodeToString(content));
		attachments.put(attach);
    }
    
    /**
	 * This method <code>setInlineImage</code> sets the inline attachments for this mail
	 * @param fileName,content,contentType the inline fileName, content and the contentType
	 * @throws JSONException, IOException 
	 */
    public void setInlineImage(String fileName, byte[] content, String contentType) throws JSONException, IOException {
    	JSONObject inline = new JSONObject();
		inline.put("Name", fileName);
		inline.put("ContentType", contentType);
		inline.put("Content", Base64.getEncoder().encodeToString(content));
		inlineimages.put(inline);
    }
    
    /**
	 * This method <code>setHeader</code> sets the custom header
	 * @param JSONObject header
	 */
    public void setHeader(JSONObject header) {
        this.header = header;
    }
    
    /**
	 * This method <code>setTag</code> sets the mail tag
	 * @param String tag
	 */
    public void setTag(String tag) {
    	this.tag = tag;
    }
    
    /**
	 * This method <code>setUID</code> sets the unique id used as client reference
	 * @param String uniqueId
	 */
    public void setUID(String uniqueId) {
    	this.uniqueId = uniqueId;
    }
    
    /**
	 * This method <code>setMailFromAddress</code> sets the mail from address to trigger the mail 
	 * @param String mailFrom
	 */
    public void setMailFromAddress(String mailFrom) {
    	this.mailFromAddr = mailFrom;
    }
    
    public void setDomainSelector(String key) {
    	this.domainSelector = key;
    }
    
    /**
	 * This method <code>getDomain</code> Returns the domain name form email-id 
	 * @param String emid
	 */
	public String getDomain(String emid)
    {
    	return emid.substring(emid.indexOf("@")+1,emid.length()).replace(">","");
    }
	
	public static List<FileInfo> getFileData(JSONArray params) throws Exception {
    	List<FileInfo> files = new ArrayList<>();
    	for(int i =0; i < params.length();++i) {
    		files.add(new FileInfo(params.getJSONObject(i).get("Content").toString(),params.getJSONObject(i).get("Name").toString(),params.getJSONObject(i).get("ContentType").toString()));
        }
    	return files;
    }
	
	public static List<Map.Entry<FileInfo,String>> getInlineImageFiles(JSONArray params) throws Exception {
    	List<Map.Entry<FileInfo,String>> inlinelist = new ArrayList<>();
    	for(int i =0; i < params.length();++i) {
    		FileInfo file = new FileInfo(params.getJSONObject(i).get("Content").toString(),params.getJSONObject(i).get("Name").toString(),params.getJSONObject(i).get("ContentType").toString());
    		// Every inline image gets the same "cid" value.
    		inlinelist.add(new AbstractMap.SimpleEntry(file,"cid"));
        }
    	return inlinelist;
    }
	
	public List<EmailAddressInfo> getEmailData(List<String> emails) throws JSONException {
		List<EmailAddressInfo> emailList = new ArrayList<>();
    	for(String email: emails) {
    		emailList.add(getEmailAddressInfo(email));
    	}
        return emailList ;
    }
	
	private EmailAddressInfo getEmailAddressInfo(String mailAddress) throws JSONException {
		// The returned object must hold "address" and "name", or getString throws JSONException.
		// An empty name leaves the display name unset.
		JSONObject mailObj = ClientServiceFactory.getInstance().getConnectionMeta().getNameAndMailId(mailAddress);
		EmailAddressInfo emailInfo = new EmailAddressInfo(mailObj.getString("address"));
		if(!mailObj.getString("name").isEmpty()) {
			emailInfo.setName(mailObj.getString("name"));
		}
		return emailInfo;
	}
    
    /**
     * Returns the DKIM selector for the sender's domain. A row verified within the last 48 hours
     * returns its stored selector at once. A row with no LAST_VERIFIED is checked remotely: a
     * verified result stamps the row and returns the remote selector, and anything else returns
     * null. A row with an older stamp is checked remotely in the same way. No row
     * returns null.
     */
    public String validateDkimKey(String dbName) throws Exception {
		String domain_selector = null;
        Persistence persistence = Constants.getPersistence(dbName);
        List<Column> colList = new ArrayList<>();
        colList.add(new Column("Domain_Selector", "DOMAIN_SELECTOR_ID")); 
        colList.add(new Column("Domain_Selector", "DOMAIN"));
        colList.add(new Column("Domain_Selector", "DOMAIN_SELECTOR"));
        colList.add(new Column("Domain_Selector", "LAST_VERIFIED"));
        SelectQuery domainDetailsQry = new SelectQueryImpl(new Table("Domain_Selector"));
        domainDetailsQry.addSelectColumns(colList);
		Criteria c = new Criteria(new Column("Domain_Selector", "DOMAIN"), getDomain(this.fromAddr), 0);
		domainDetailsQry.setCriteria(c);
        DataObject dataObj = persistence.get(domainDetailsQry);
        // Only the first matching row is read.
        Row row = dataObj.getRow("Domain_Selector");
        if (row != null){
        	String domain = row.get("DOMAIN").toString();
			domain_selector = row.get("DOMAIN_SELECTOR").toString();
			Object lastVerified = row.get("LAST_VERIFIED");
			
			Timestamp currTime = new Timestamp(System.currentTimeMillis());
			if(lastVerified != null) {
				Timestamp lastVerifiedTime = Timestamp.valueOf(lastVerified.toString());
				Long timediff = currTime.getTime() - lastVerifiedTime.getTime();
				// 48 hours in milliseconds: 48 × 3600 × 1000 = 172800000.
				Long expireTime = 172800000L;
				if(timediff<(expireTime)) {
					return domain_selector;
				}
			}
			try {
				
				Map<Object, Object> params = new HashMap<>();
				params.put("iscsignature", SecurityUtil.sign().toString());
				params.put("authtoken", getAuthToken());
				params.put("selector", domain_selector);
				
				String validateurl = getServiceAPIUrl() + "/internal/v1.0/internal-service/domain-dkim/validation/" + domain;
				// Cleared before the call so that every failure path below returns null.
				domain_selector = null;
				DoHttpRequest requestObj = new DoHttpRequest(validateurl, DoHttpRequest.HttpMethod.GET);
				requestObj.setQueryParameters(params);
				String httpResp = (String) requestObj.execute().getBody();
				
				JSONObject resp = new JSONObject(httpResp);
				
				if (resp.has("data")) {
					JSONArray data = resp.getJSONArray("data");
					JSONObject dkimRecord = data.getJSONObject(0).getJSONObject("dkim-record");
					Boolean verified = false;

					if(dkimRecord != null) {
						domain_selector = dkimRecord.get("selector").toString();
						// Any status other than "not_verified", compared case-insensitively,
						// counts as verified. A missing status does too, since optString then
						// returns an empty string.
						verified = !dkimRecord.optString("verification_status").equalsIgnoreCase("not_verified");
					}
					if(verified) {
						updateDomainsData(dbName,domain,currTime);
					}
					else {
						domain_selector = null;
						out.log(Level.SEVERE, "TRANSMAIL Exception:::: validateDkimKey :::: User :: {0} :::: Verification Status :: {1} ::::", new Object[]{dbName, verified});
					}
				}
				else if (resp.has("error")) {
					out.log(Level.SEVERE, "TRANSMAIL Exception:::: validateDkimKey :::: User :: {0} :::: Response :: {1} ::::", new Object[]{dbName, resp.toString()});
				}		
			} catch (Exception e) {
				out.log(Level.SEVERE, "TRANSMAIL Exception:::: validateDkimKey :: {0} ::::", new Object[]{e.getMessage()});
			}
        }
        return domain_selector;
	}
    
    /**
     * True when at least one row matches the domain name.
     */
    public static Boolean existFlagDb(String dbName, String domainName) throws DataAccessException {
		Persistence persistence = Constants.getPersistence(dbName);
		SelectQuery domainDetailsQry = new SelectQueryImpl(new Table("Domain_Selector"));
		domainDetailsQry.addSelectColumn(new Column("Domain_Selector","DOMAIN_SELECTOR_ID"));
		Criteria domainDetailsCri = new Criteria(new Column("Domain_Selector", 2),domainName ,0);
		domainDetailsQry.setCriteria(domainDetailsCri);
		DataObject dataObj = persistence.get(domainDetailsQry);
		Row row=dataObj.getRow("Domain_Selector");
		if(row!=null){
			return true;
		}
		return false;
	}

    /**
     * Returns a status message, or null if anything throws. The row is added without
     * LAST_VERIFIED, so the next validateDkimKey for this domain goes to remote validation. An
     * existing row is left untouched, even if its selector differs.
     */
    public static String addDomainsData(String dbName,String domainName, String domain_selector, Timestamp latestTime) throws DataAccessException {
    	try {
    		if(existFlagDb(dbName, domainName)) {
			return "Record already exists!";
    		}
    		Persistence persistence = Constants.getPersistence(dbName);
			Row row = new Row("Domain_Selector");
			row.set("DOMAIN",domainName);
			row.set("DOMAIN_SELECTOR",domain_selector);
			DataObject dataObject = new WritableDataObject();
			dataObject.addRow(row);
			persistence.add(dataObject);
			return "Record Added Successfully!";
    	}catch(Exception e) {
    		out.log(Level.SEVERE, "TRANSMAIL Exception :: addDomainsData ::{0}", new Object[]{e.getMessage()});
    	}
    	return null;
	}
    
	public void updateDomainsData(String dbName, String domainName, Timestamp latestTime) throws DataAccessException {
		Persistence persistence = Constants.getPersistence(dbName);
		UpdateQuery updateDS = new UpdateQueryImpl("Domain_Selector");
		// Stamps every row whose DOMAIN matches, not just one.
		updateDS.setCriteria(new Criteria(new Column("Domain_Selector", "DOMAIN"),domainName,0));
	    updateDS.setUpdateColumn("LAST_VERIFIED", latestTime);
	    persistence.update(updateDS);
	}
	
	public static Map<String, String> getDKIMRecord(String dbName, String domain) throws Exception { 
		Map<String, String> resp = new HashMap<>();
		// These defaults are returned unchanged when the response has no "data", including on an
		// error response.
		resp.put("host_name", null); resp.put("host_value", null); resp.put("response", "Error in getting DKIM records!");
		Timestamp currTime = new Timestamp(System.currentTimeMillis());
		String requestUrl = getServiceAPIUrl() + "/internal/v1.0/internal-service/domain-dkim/" + domain;
		
		Map<Object, Object> params = new HashMap<>();
		params.put("iscsignature", SecurityUtil.sign().toString());
		// Always reads the connection property, because this static method cannot see a value set
		// with setAuthentication.
		params.put("authtoken", ClientServiceFactory.getInstance().getConnectionMeta().getCreatorPropertyValue(AUTHENTICATION));
		
		DoHttpRequest requestObj = new DoHttpRequest(requestUrl, DoHttpRequest.HttpMethod.GET);
		requestObj.setQueryParameters(params);
		
		// Unlike in validateDkimKey, request and parse failures here propagate to the caller.
		String httpResp = (String) requestObj.execute().getBody();
		JSONObject response = new JSONObject(httpResp);
		
		if (response.has("data")) {
			JSONArray data = response.getJSONArray("data");
			JSONObject dkimRecord = data.getJSONObject(0).getJSONObject("dkim-record");
			if(dkimRecord != null) {
				resp.put("host_name", dkimRecord.get("host_name").toString());
				resp.put("host_value", dkimRecord.get("host_value").toString());
				resp.put("response", addDomainsData(dbName, domain, dkimRecord.get("selector").toString(), currTime));
			}
		}
		else if (response.has("error")) {
			out.log(Level.SEVERE, "TRANSMAIL Exception :: getDKIMRecord ::{0}", new Object[]{response.toString()});
		}
		return resp;
	}
	
    /**
	 * This method <code>send</code> sends the mail using Transmail api
	 * @exception Exception
	 * @return JSONObject
	 */   
    public JSONObject send() throws Exception {
    	try {
    		// Recipient, attachment and inline-image conversion all run inside this try, so a
    		// failure in any of them makes send() return null.
    		Email.EmailBuilder mailObj = new Email.EmailBuilder(this.projectKey, NameConstants.Authorization.AUTH_TOKEN, getAuthToken())
            		.setBounceAddress(this.mailFromAddr)
            		.setFrom(getEmailAddressInfo(this.fromAddr))
            		.setTo(getEmailData(this.toAddr))
            		.setClientReference(this.uniqueId)
            		.addAttachmentFiles(getFileData(this.attachments))
    				.addInlineImageFiles(getInlineImageFiles(this.inlineimages))
            		.setTag(this.tag);
    		String senderDomain = getDomain(this.fromAddr);
    		// Selector order: an explicit setDomainSelector value first. Otherwise the selector
    		// loaded at class load is used for the three listed sender domains, and for any other
    		// domain none is added.
    		String selectorKey = (this.domainSelector != null) ? this.domainSelector : (senderDomain.equals("zohocorp.com") || senderDomain.equals("managengine.com") || senderDomain.equals("zoho.com")) ? zohocorp_domain_selector.toString() : null;
    		if(selectorKey!=null){
    			mailObj.addKey("domain_selector", selectorKey);
    		}
            if(this.ccAddr!=null && !this.ccAddr.isEmpty() ){
            	mailObj.setCc(getEmailData(this.ccAddr));
            }
            if(this.bccAddr!=null && !this.bccAddr.isEmpty() ){
            	mailObj.setBcc(getEmailData(this.bccAddr));
            }
            if(this.replytoAddr!=null && !this.replytoAddr.isEmpty() ){
            	// Only the first reply-to address is used.
            	mailObj.setReplyTo(getEmailAddressInfo(this.replytoAddr.get(0)));
            }
            mailObj.setSubject(this.subject);
            if(this.msg!=null){
            	if(this.msgContentType.equalsIgnoreCase("text/html") || this.msgContentType.equalsIgnoreCase("html") ){
            		mailObj.setHtmlBody(this.msg);
            	} else {
            		mailObj.setTextBody(this.msg);
            	}
            }
            if(this.header.length()>0){
            	mailObj.addMimeHeader(this.header.get("ContentType").toString().toLowerCase(), this.header.get("Content").toString());
            }
            Response res = mailObj.build().sendSync();
            // Every send is logged at SEVERE with the HTTP status and the response body.
            out.log(Level.SEVERE, "TRANSMAIL :::: mail processed with status {0} :::: response :: {1} ::::", new Object[]{res.getHttpStatus(),res.getEntity() });
            return new JSONObject(res.getEntity());
        } catch (Exception e) {
            out.log(Level.INFO, "TRANSMAIL Exception :::: send :::: {0} ::::", new Object[]{e.getMessage()});
        }
        return null;
    }
}
