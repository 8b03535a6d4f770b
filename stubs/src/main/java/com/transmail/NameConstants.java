// Stand-in for the constants class of the outside HTTP mail-sending SDK used by util/TransMail.
package com.transmail;

public class NameConstants {

    /** How the builder's token authenticates the request. */
    public enum Authorization {
        AUTH_TOKEN
    }
}
