package com.valrinex.mobile;

/**
 * Receives the events of an {@link AbstractFaspSession}. Add it to the session's
 * {@link AbstractFaspSession#getListeners()} before the session starts.
 */
public interface FaspSessionListener {

    void onSessionStart(AbstractFaspSession session);

    void onSessionDataStart(AbstractFaspSession session);

    void onSessionProgress(AbstractFaspSession session);

    void onFileStart(AbstractFaspSession session);

    void onFileStop(AbstractFaspSession session);

    void onSessionStopRequested(AbstractFaspSession session);

    void onSessionDataEnd(AbstractFaspSession session);

    void onSessionEnd(AbstractFaspSession session, FaspSessionState finalState);
}
