package HTTPClient;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Passes every scheme except "Google" to one DefaultAuthHandler. Authorization info whose scheme
 * is exactly "Google" goes back to the caller unchanged.
 */
public class GoogleAuthHandler implements AuthorizationHandler
{
    // Variables -----------------------------------------------------------------
    
    private static Logger logger = Logger.getLogger(GoogleAuthHandler.class.getName());
    
    // Members
    private DefaultAuthHandler defaultAuthHandler = null;
    
    /**
     * Constructs an GoogleAuthHandler
     */
    public GoogleAuthHandler()
    {
        // One delegate per handler instance, created here so the field is never null when the
        // callbacks run.
        defaultAuthHandler = new DefaultAuthHandler();
    }
    
    /**
     * Fix up the authorization info object that will be used for the remaining
     * requests on this connection. Google authorization info is returned as is;
     * any other scheme is handled by the default handler.
     *
     * @param authInfo the authorization info returned by 'getAuthorization()'.
     * @param req      the request to update
     * @param orig     the original authorization info before the call to
     *                 getAuthorization().
     * @param resp     the response to the current request.
     * @return the <var>authInfo</var> object with any updated information
     */
    public AuthorizationInfo fixupAuthInfo(AuthorizationInfo authInfo, RoRequest req, AuthorizationInfo orig,
        RoResponse resp) throws AuthSchemeNotImplException, IOException
    {
        // String.equals is case-sensitive, so a scheme of "google" does not match and goes to the
        // default handler.
        if (authInfo.getScheme().equals("Google"))
        {
            return authInfo;
        }
        
        AuthorizationInfo returnInfo = null;
        try
        {
            returnInfo = defaultAuthHandler.fixupAuthInfo(authInfo, req, orig, resp);
        }
        catch (AuthSchemeNotImplException e)
        {
            // An unsupported scheme is logged and the unmodified authInfo is returned, so this
            // exception never leaves this method; IOException still propagates.
            logger.log(Level.SEVERE, e.getMessage(), e);
            return authInfo;
        }
            
        return returnInfo;
    }
    
    /**
     * Obtains the authorization information. Google authorization info is
     * returned as is; any other scheme is handled by the default handler.
     * 
     * @param authInfo the authorization information for the scheme and realm.
     * @param req      the request to update.
     * @param resp     the response object containing the error.
     * @return the same object passed in, or the <var>AuthorizationInfo</var>
     *         obtained from the default handler.
     * @exception IOException if any exception occurs while obtaining the
     *                        authorization
     */
    public AuthorizationInfo getAuthorization(AuthorizationInfo authInfo, RoRequest req, RoResponse resp)
        throws AuthSchemeNotImplException, IOException 
    {
        // Same exact-match test as in fixupAuthInfo; keep the two in step so both callbacks treat
        // a scheme alike.
        if (authInfo.getScheme().equals("Google"))
        {
            return authInfo;
        }
        
        AuthorizationInfo returnInfo = null;
        try
        {
            returnInfo = defaultAuthHandler.getAuthorization(authInfo, req, resp);
        }
        catch (AuthSchemeNotImplException e)
        {
            // As in fixupAuthInfo, the scheme error is swallowed and authInfo is returned as is in
            // place of the default handler's result.
            logger.log(Level.SEVERE, e.getMessage(), e);
            return authInfo;
        }
        
        return returnInfo;
    }
    
    /**
     * This callback is invoked for scheme specific handling of the response
     * headers; it is passed on to the default handler.
     *
     * @param resp     the current response.
     * @param req      the failed request.
     * @param wwwAuth  the currently active authorization info for
     *                 WWW-Authenticate.
     * @param proxyAuth the currently active authorization info for
     *                 Proxy-Authenticate.
     * @exception IOException if any exception occurs while processing the
     *                        response headers
     */
    public void handleAuthHeaders(Response resp, RoRequest req, AuthorizationInfo wwwAuth,
        AuthorizationInfo proxyAuth) throws IOException 
    {
        // Delegated for every scheme, Google included; only the two AuthorizationInfo callbacks
        // special-case Google.
        defaultAuthHandler.handleAuthHeaders(resp, req, wwwAuth, proxyAuth);
    }
    
    /**
     * This callback is invoked for scheme specific handling of the response
     * trailers; it is passed on to the default handler.
     *
     * @param resp     the current response.
     * @param req      the failed request.
     * @param wwwAuth  the currently active authorization info for
     *                 WWW-Authenticate.
     * @param proxyAuth the currently active authorization info for
     *                 Proxy-Authenticate.
     * @exception IOException if any exception occurs while processing the
     *                        response trailers
     */
    public void handleAuthTrailers(Response resp, RoRequest req, AuthorizationInfo wwwAuth,
        AuthorizationInfo proxyAuth) throws IOException
    {
        // As with headers, there is no Google check here.
        defaultAuthHandler.handleAuthTrailers(resp, req, wwwAuth, proxyAuth);
    }
}
