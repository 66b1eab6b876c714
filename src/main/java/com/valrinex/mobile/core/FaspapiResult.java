package com.valrinex.mobile.core;

/**
 * Result of a native session call. code 0 means success; domain is one of Faspapi's
 * FASPAPI_ERROR_DOMAIN_* values.
 */
public class FaspapiResult {
    public final int code;
    public final int domain;
    public final String message;

    public FaspapiResult(int code, int domain, String message) {
        this.code = code;
        this.domain = domain;
        this.message = message;
    }
}
