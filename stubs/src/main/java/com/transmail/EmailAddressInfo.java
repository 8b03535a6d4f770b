// Stand-in for the address class of the outside HTTP mail-sending SDK used by util/TransMail.
package com.transmail;

public class EmailAddressInfo {

    private final String address;
    private String name;

    public EmailAddressInfo(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    String getAddress() {
        return address;
    }

    String getName() {
        return name;
    }
}
