package com.valrinex.mobile;

/**
 * The cookie of a session, passed to the engine as the "cookie" entry of the session definition.
 */
public interface FaspSessionCookie {
    String stringValue();
}
