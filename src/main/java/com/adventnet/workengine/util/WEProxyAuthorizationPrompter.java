package com.adventnet.workengine.util;

import HTTPClient.AuthorizationInfo;
import HTTPClient.AuthorizationPrompter;
import HTTPClient.NVPair;

/**
 * Supplies proxy credentials to the HTTPClient library through its prompter callback. The auth
 * argument is ignored, so every realm receives the same pair.
 */
public class WEProxyAuthorizationPrompter implements AuthorizationPrompter
{
    /**
     * Return the username and password to use for the given authorization.
     * Fixed proxy credentials are returned only when <var>prompt</var> is true.
     *
     * @param  auth  the host information
     * @param  prompt  indicates if prompting should be used
     * @return the username and password or null if not available
     */
    public NVPair getUsernamePassword(AuthorizationInfo auth, boolean prompt)
    {
   		if(prompt)
   			return  new NVPair("proxy_user","PROXY_PASSWORD_PLACEHOLDER");
    	return null;
    }
}
