package com.zoho.workengine.services.config;

import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.workengine.services.integration.DoHttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A configured integration function (see ServicesConfig): one HTTP call to a configured URL.
 */
public class Function {

    private static Logger out = Logger.getLogger(Function.class.getName());

    private int operator;
    private String url;
    private DoHttpRequest.HttpMethod method;

    Function(int operator, String url, DoHttpRequest.HttpMethod method) {
        this.operator = operator;
        this.url = url;
        this.method = method;
    }

    /**
     * Calls the URL with the arguments as query parameters arg1, arg2, ... in order; a Map or List
     * argument is sent as JSON text. The response body is returned in the form the function's
     * entry in WorkEngineUtil.INVOKEURLFUNCTIONS asks for: a HashMap (502) or a List (1200) parsed
     * from JSON, otherwise the text. An error status is thrown as an IOException. logDetails (zuid,
     * appId, Action) is logged; details and properties carry the caller's context and are not sent.
     */
    public Object execute(List params, Map logDetails, Map<String, String> details, Map<String, ?> properties) throws IOException {
        out.log(Level.INFO, "Calling function {0}: {1}", new Object[] {String.valueOf(operator), logDetails});
        Map<String, String> queryParameters = new LinkedHashMap<>();
        for (int i = 0; i < params.size(); i++) {
            Object param = params.get(i);
            if (param instanceof Map) {
                param = new JSONObject((Map) param).toString();
            }
            else if (param instanceof Collection) {
                param = new JSONArray((Collection) param).toString();
            }
            queryParameters.put("arg" + (i + 1), param == null ? null : param.toString());
        }
        DoHttpRequest request = new DoHttpRequest(url, method);
        request.setQueryParameters(queryParameters);
        DoHttpRequest.Response response = request.execute();
        if (response.getStatusCode() >= 400) {
            throw new IOException("Function " + operator + " failed with status " + response.getStatusCode() + ": " + response.getBody());
        }
        int returnType = Integer.parseInt(WorkEngineUtil.INVOKEURLFUNCTIONS.get(operator)[0].toString());
        if (returnType == 502) {
            return new HashMap<>(new JSONObject(response.getBody()).toMap());
        }
        if (returnType == 1200) {
            return new ArrayList<>(new JSONArray(response.getBody()).toList());
        }
        return response.getBody();
    }
}
