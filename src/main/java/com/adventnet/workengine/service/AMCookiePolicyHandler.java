/*
 * Cookie policy for the HTTPClient library that sends every cookie and accepts every cookie. Each
 * accepted cookie is also added to CookieModule's store by hand.
 */
package com.adventnet.workengine.service;

import HTTPClient.Cookie;
import HTTPClient.CookieModule;
import HTTPClient.CookiePolicyHandler;
import HTTPClient.RoRequest;
import HTTPClient.RoResponse;

class AMCookiePolicyHandler implements CookiePolicyHandler {

    public boolean sendCookie(Cookie cookie, RoRequest req) {
        return true;
    }
    public boolean acceptCookie(Cookie cookie, RoRequest req, RoResponse resp) {
        CookieModule.addCookie(cookie);
        return true;
    }

}
