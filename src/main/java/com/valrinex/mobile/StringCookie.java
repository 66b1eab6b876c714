/*
 * Wraps a fixed string as a FaspSessionCookie, and stringValue returns it unchanged.
 */
package com.valrinex.mobile;

public class StringCookie implements FaspSessionCookie {
    private final String cookie;

    public StringCookie(String cookieString) {
        cookie = cookieString;
    }

    @Override
    public String stringValue() {
        return cookie;
    }
}
