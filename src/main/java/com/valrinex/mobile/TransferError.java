/*
 * Holds a domain naming the failing stage, a numeric code and a message. The constructor sets all
 * three, and the class offers getters only.
 */
package com.valrinex.mobile;

public class TransferError {
    public enum ErrorDomain {
        GENERAL, INIT, FASP, CONNECTION
    }

    private ErrorDomain domain;
    private int code;
    private String message;

    public TransferError(ErrorDomain domain, int code, String message) {
        this.domain = domain;
        this.code = code;
        this.message = message;
    }

    public ErrorDomain getDomain() {
        return domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
