package HTTPClient;

/**
 * Google extra authorization information
 */
public class GoogleAuthorizationInfo extends AuthorizationInfo
{
    /**
     * @param host     the server hostname.
     * @param port     the server port.
     * @param scheme   the authorization scheme.
     * @param realm    the authorization realm.
     * @param cookie   the authorization cookie.
     * @param path     the authorization path.
     */

    public GoogleAuthorizationInfo(String host, int port, String scheme, String realm, String cookie, String path)
    {
        // The cookie goes in as the fifth superclass argument; that constructor takes no path.
        super(host, port, scheme, realm, cookie);
        // So the path is registered separately.
        addPath(path);
    }
    
    /**
     * Return a string-represention of the auth info.
     *
     * @return a String
     */
    @Override
    public String toString()
    {
        // Concatenating with "" turns a null extra info into the text "null" rather than throwing.
        String s = getExtraInfo() + "";
        return s;
    }
}
