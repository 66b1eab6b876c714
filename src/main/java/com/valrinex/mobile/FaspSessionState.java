package com.valrinex.mobile;

/**
 * Final state of a session, passed to {@link FaspSessionListener#onSessionEnd}.
 */
public enum FaspSessionState {
    SUCCEEDED, STOPPED, FAILED
}
