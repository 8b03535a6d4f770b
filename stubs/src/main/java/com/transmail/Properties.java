// Stand-in for the settings class of the outside HTTP mail-sending SDK used by util/TransMail. The
// settings are system properties; those not set have defaults pointing at this machine.
package com.transmail;

import java.util.Map;

public class Properties {

    /** The host of the SMTP server the stand-in hands mails on to. */
    static final String SMTP_HOST = "transmail.smtp.host";
    /** The port of that SMTP server. */
    static final String SMTP_PORT = "transmail.smtp.port";

    /**
     * transmail.host.url is the base URL of the API, to which the program adds the paths of its
     * own calls (DKIM records), so it is never null.
     */
    private static final Map<String, String> DEFAULTS = Map.of(
            "transmail.host.url", "http://localhost",
            SMTP_HOST, "localhost",
            SMTP_PORT, "25");

    /** The setting's value, or null for a setting that is neither set nor has a default. */
    public static Object getPropertyValue(String key) {
        return System.getProperty(key, DEFAULTS.get(key));
    }
}
