// Stand-in for the settings class of the outside HTTP mail-sending SDK used by util/TransMail.
package com.transmail;

public class Properties {

    public static Object getPropertyValue(String key) {
        return System.getProperty(key);
    }
}
