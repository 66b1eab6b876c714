/*
 * Runs one file-transfer session at a time through faspapi, and reports each outcome as a
 * TransferError and a final session state. The constructor initializes faspapi once and keeps its
 * return code. startSession then claims the single session slot, builds a session definition map
 * from the session's parameters and drives faspapi through init, open, run and cleanup in that
 * order, with the session's listeners notified at start and end. While run blocks, faspapi calls
 * faspSessionCallback, which stores progress stats, fires the matching listener events and carries
 * out a deferred cancel for non-persistent sessions. The running thread, the stop methods and the
 * callback share currentSession and the two stop flags.
 */
package com.valrinex.mobile;

import com.valrinex.mobile.core.Faspapi;
import com.valrinex.mobile.core.FaspapiListener;
import com.valrinex.mobile.core.FaspapiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TransferEngine implements FaspapiListener {

    /**
     * The constructor hands this constant to faspapi.init, and init's return code alone decides
     * whether any later session can run.
     */
    private final String MOBILE_LICENSE = "PD94bWwgdmVyc2lvbj0iMS4wIiBlbmNvZGluZz0iVVRGLTgiPz4NCjxsaWNlbnNlIHZlcnNpb249IjEiPg0ZIEO9OY6pJWBapKWflTBnrC4tnBNkKOQaXZ8+CJbuJSurvg5cwAH5W7bwRiMoAN7dzk8yhKJ6N2gzTc0LSDX1D0IrvC8gRQQzqDA+PVybC2PrkH1jBQRdhUR+YFgkZEvqgXIqgcKfT5ezTqNtQI7mdJCfliJeH7soCh6HOFF6OWVjt1XfbHS+AEyaLPVxi5GvnCW+GAfqEDa6podazODaN74yV1YrelOpnC0je5pmjxI+QFijlV1riKSyJ7XxkdU0qmAdmaAazM9nmC2kQy6AFBB2bCS3bM65wN4mYB5vz9vieJe+rU1nrQ9bcQGuWD2dKKhcnZMgC6XifjX2sYO3jK0SLpMcPVH7yBhzJKRxl06yQBJ8OE0kn81xPM1xhYQdqeR1eU8zX9MnyWU+GKluKOmei91fEYT5Z6UeFHGpIKA+ih13K0Gqjv2fJ5GgYK8xCzakAG7POpLwXN8rLnfbUD3anuEviSLyKh6mQF0fv9HtiCIfNX0dMmuiDH5VIsLiDSXxzxsrI0GaUIMhCRO+yf86W1HsdqalV8BvASGuUMC+MBxeYRkdfEWqL3UagMpnFEOpQ5QckgLhwx0ynuQlzZLpMs0cDP0lgSYxW5ZoeSctDKCsJ5FidtVwox9ardMcvOCyRb1JKDT3P9AqeXPdV45jUubqzGLtpXbxno2kkyYwaLOsSw4bSK0nck52mL2zg01prNy2asK1wW7fI4BiHVAaBDZ+VOjdNVccrARkIJUwNF7peA0llqUbR5QaKOBnGKZ+xq68Y1JfYGQqKQ4hvcEex2akgBWvAT4tZczfPK5DSsFhGYIsl2t1w9ElA0HgY8TcGFPsBXC+wy60U8Yko0j8e7SxO7PeZ4BnUGSvCGO+WXmtPXwpYYNvZ0UueMXtsuXnGL28aj9LGoQyMVB6INA7msuatOHsMw5ZXSCrGBQuOV5sjXN+sN4rhIlnR5MiAPKbQLW6U82giZS+HYqbAUNnMGI4lfEwfCO+qTPmIF56CKa5FF0GAeCfAUL9O2T5fKKrVhS3HD3RYgEnSN5uXLKjL1EsfDKvnjRtQM20lz1TTefuaPirUZ5fOK9MEe85T6mVCdJOAMDDXO4KVfRFCZNiHaU7HIkUWYK3j342u5d0IZEWBCv2uA2UWBzCR5Bgk4B3Y9zXWETKJScxqN1WoOLgsJQRSZaZGM3PH3azRn9GGCMJUYszR4KhOOwpRifoWaSRkOKerAz4DX6rKkpUQqcmYppzwJKoO5tNqyc4Q207qrC0YGxWFTebNDWraZFjq4mhVgfbXZH0tyGSs9Q7ARIrmF3oRFu9cOe8E6favOjOUSN0DMDrKWPNNkZXyFbgZ2vHDLXBYzJvPEI4BeGmAWFhgc7LQ7swdVn3PLc6YNAloiZitEVtPU2kZbanLrd9EOBzNMdiRlwwYrqXBgKakN0txm0XTlwFL6bSF3QUYrMdPplgGGPEFAH9MN4vQaIaUANOBW0KKSAJLbErM860a6aTuVwOs6fKwDYBd5NEDcb5ATq5t2RAMCoKM3dGQxqca9LnS5dyYgBZjNSOT96uKYBCwxhETDMKBLPAS8I1DZ6S";

    /**
     * Stays -1 until the constructor stores init's result. Only 0 counts as success, and any other
     * value is reported later as the error code of every session and parameter test.
     */
    private int initResultCode = -1;
    /**
     * The one session slot. startSession claims it under the lock and clears it when it ends;
     * stopSession, addPathToPersistentSession, setTargetRate and the callback all act on whatever
     * it holds.
     */
    private AbstractFaspSession currentSession;
    /**
     * Requested marks that a stop was asked for. Performed marks that sessionCancel has already
     * been issued, so it is issued at most once per session, and it makes startSession report
     * STOPPED.
     */
    private boolean stopSessionRequested = false;
    private boolean stopSessionPerformed = false;
    /**
     * Shared by the helper thread that waits for the start event and by faspSessionCallback, which
     * signals it.
     */
    private SessionStartNotifier sessionStartNotifier = new SessionStartNotifier();

    protected final Faspapi faspapi;

    @Inject
    public TransferEngine(Faspapi faspapi, String version) {
        this.faspapi = faspapi;

        Log.info("Initializing Aspera Mobile SDK for Android v" + version);

        // The listener is set before init, so this engine is in place for any callback faspapi
        // makes from then on.
        faspapi.listener = this;
        // A failed init does not throw. The code is kept, and each later startSession or
        // testParameters reports it as an error instead of calling faspapi.
        initResultCode = faspapi.init(MOBILE_LICENSE);
    }

    public boolean initializationSucceeded() {
        return initResultCode == 0;
    }

    public TransferError startSession(AbstractFaspSession session) {
        // Only the slot check and claim are locked, so a second concurrent call fails at once with
        // IllegalStateException rather than waiting for the slot.
        synchronized (this) {
            if (currentSession != null) {
                throw new IllegalStateException("Cannot run more than one session at a time");
            }

            currentSession = session;
        }
        // Clears the error of any earlier run of the same session object, because the error read
        // at the end decides the final state.
        currentSession.setLastError(null);

        int rc;
        FaspapiResult result = null;
        // The state starts as SUCCEEDED and is downgraded at the end to STOPPED or FAILED.
        FaspSessionState finalState = FaspSessionState.SUCCEEDED;

        try {
            // The flags are reset for every run; otherwise a stop of the previous session would
            // mark this one STOPPED or block its cancel.
            stopSessionRequested = false;
            stopSessionPerformed = false;
            currentSession.generateNewTransferUUID();
            Log.debug("Starting session with parameters: " + currentSession.getParameters());

            // Listeners get onSessionStart before sessionInit, even when faspapi initialization
            // failed and the session goes on to fail at once.
            triggerOnSessionStart(currentSession);

            if (initializationSucceeded()) {
                Map<String, Object> sess_def = sessionDefinitionHash(currentSession);

                rc = faspapi.sessionInit(sess_def, currentSession.getTransferUUID().toString());
                Log.debug("sessionInit returned " + rc);

                // The wait for the start event runs on its own thread because this thread goes on
                // into the blocking open and run calls. abortIfWaiting below ends the wait if
                // the session start event never arrives.
                Thread startCallbackThread = new Thread() {
                    @Override
                    public void run() {
                        sessionStartNotifier.waitToTriggerStartNotification(currentSession);
                    }
                };

                startCallbackThread.start();
            } else {
                // With a failed init, the stored init code becomes rc, so setSessionInitError
                // reports it in the GENERAL domain and open is never tried.
                rc = initResultCode;
            }

            if (rc != 0) {
                setSessionInitError(currentSession, rc);
            } else {
                result = faspapi.sessionOpen(1);
                Log.debug("sessionOpen returned " + result.code);

                if (result.code != 0) {
                    setOpenSshError(currentSession, result);
                } else {
                    result = faspapi.sessionRun();
                    Log.debug("sessionRun returned " + result.code);
                    if (result.code != 0) {
                        setDataTransferError(currentSession, result);
                    }

                    // Cleanup runs whenever open succeeded, even after a failed run. A failing
                    // cleanup overwrites the run error. For example, run code 5 with an empty
                    // message and cleanup code 0 leave FASP 5 "Data transfer error 5" and end
                    // FAILED.
                    result = faspapi.sessionCleanup();
                    Log.debug("sessionCleanup returned " + result.code);
                    if (result.code != 0) {
                        setDataTransferError(currentSession, result);
                    }
                }
            }

            // The stop check comes first, so a cancelled session ends STOPPED even when cancelling
            // left an error. That error is still returned.
            if (stopSessionPerformed) {
                finalState = FaspSessionState.STOPPED;
            } else if (currentSession.getLastError() != null) {
                finalState = FaspSessionState.FAILED;
            }
        } catch (Exception e) {
            // Any exception is reported as GENERAL, code -1, "Unknown error", and the session ends
            // FAILED.
            currentSession.setLastError(new TransferError(TransferError.ErrorDomain.GENERAL, -1, "Unknown error"));
            Log.severe("Exception during start() method of a FaspSession", e);
            finalState = FaspSessionState.FAILED;
        }
        // Both paths end the start wait, notify the listeners and free the slot so the next
        // startSession can claim it.
        sessionStartNotifier.abortIfWaiting();
        // Listeners see the final state while the slot is still held, and the error is read before
        // the slot is freed. A null return means no step reported an error.
        triggerOnSessionEnd(currentSession, finalState);
        TransferError err = currentSession.getLastError();
        currentSession = null;
        return err;
    }

    /**
     * A session other than the current one is logged and ignored. A persistent session is
     * cancelled here at once. For any other session only the request flag is set, and
     * faspSessionCallback cancels on the next non-start event.
     */
    public synchronized void stopSession(AbstractFaspSession session) {
        if (session != currentSession) {
            Log.severe("The session provided is not the current session");
            return;
        }

        stopSessionRequested = true;

        // cancel only persistent sessions, transient ones are cancelled with FaspapiListener.faspSessionCallback
        if ((!stopSessionPerformed) && (session instanceof PersistentFaspSession)) {
            stopSessionPerformed = true;
            faspapi.sessionCancel();
            triggerOnSessionStopRequested(session);
        }
    }

    /**
     * Same as stopSession without the identity check. With no session running, currentSession is
     * null and fails the instanceof test, so only the flag is set, and the next startSession
     * resets it.
     */
    public synchronized void stopCurrentSession() {
        stopSessionRequested = true;

        if ((!stopSessionPerformed) && (currentSession instanceof PersistentFaspSession)) {
            stopSessionPerformed = true;
            faspapi.sessionCancel();
            triggerOnSessionStopRequested(currentSession);
        }
    }

    /**
     * Runs only init and open, with a fresh random UUID and the given parameters. It does not
     * touch currentSession, the stop flags or any listeners, and it returns null when both steps
     * succeed.
     */
    public TransferError testParameters(FaspSessionParameters parameters) {
        int rc;
        FaspapiResult result = null;
        TransferError err = null;

        if (initializationSucceeded()) {
            Map<String, Object> sess_def = sessionDefinitionHashFromParameters(parameters);
            UUID testUuid = UUID.randomUUID();

            rc = faspapi.sessionInit(sess_def, testUuid.toString());
        } else {
            rc = initResultCode;
        }

        if (rc != 0) {
            err = sessionInitError(rc);
        } else {
            result = faspapi.sessionOpen(0);
            if (result.code != 0) {
                err = openSshError(result);
            }
        }

        return err;
    }

    /**
     * The session argument is not consulted; the rate goes to whichever session faspapi is
     * running, and nothing happens when the slot is empty.
     */
    protected void setTargetRate(long targetRate, AbstractFaspSession session) {
        if (currentSession == null) {
            Log.severe("Cannot set target rate for session, session is not running");
            return;
        }

        faspapi.sessionSetRate((int) targetRate);
    }

    /**
     * The domain depends on the engine's own init. After init failed with code 3, for example, the
     * result is GENERAL 3 "FASP initialization failed, consult the logs"; after a good init, a
     * session init failure becomes INIT with its code.
     */
    private TransferError sessionInitError(int error_code) {
        TransferError error;

        if (initializationSucceeded()) {
            error = new TransferError(TransferError.ErrorDomain.INIT, error_code, "Session init failed");
        } else {
            error = new TransferError(TransferError.ErrorDomain.GENERAL, error_code, "FASP initialization failed, consult the logs");
        }

        return error;
    }

    private TransferError tokenRejectionError(FaspapiResult result) {
        // The only token error reported locally is 9999, 'Token rejected'
        return new TransferError(TransferError.ErrorDomain.FASP, 9999, "Token rejected");
    }

    /**
     * A non-empty faspapi message is kept as is. Otherwise the text is built from the code, so
     * code 12 with a null message gives " FASP error 12", with a leading space.
     */
    private TransferError faspError(FaspapiResult result) {
        String msg = "";

        if (result.message != null && result.message.length() != 0) {
            msg = result.message;
        } else {
            msg = " FASP error " + result.code;
        }

        return new TransferError(TransferError.ErrorDomain.FASP, result.code, msg);
    }

    /**
     * Same message rule as faspError, so code 255 with an empty message gives CONNECTION 255 "SSH
     * error 255".
     */
    private TransferError connectionError(FaspapiResult result) {
        String msg = "";

        if (result.message != null && result.message.length() != 0) {
            msg = result.message;
        } else {
            msg = "SSH error " + result.code;
        }
        return new TransferError(TransferError.ErrorDomain.CONNECTION, result.code, msg);
    }

    /**
     * The FASP domain maps to FASP errors, with code 73 there reported as token rejection 9999.
     * Every other domain maps to CONNECTION.
     */
    private TransferError openSshError(FaspapiResult result) {
        // Open failures in the FASP domain with code 73 become FASP 9999 "Token rejected"; FASP
        // code 40, for example, goes through faspError with code 40 kept.
        if (result.domain == Faspapi.FASPAPI_ERROR_DOMAIN_FASP) {
            if (result.code == 73) {
                return tokenRejectionError(result);
            } else {
                return faspError(result);
            }
        }

        return connectionError(result);
    }

    private void setSessionInitError(AbstractFaspSession session, int error_code) {
        session.setLastError(sessionInitError(error_code));
    }

    private void setOpenSshError(AbstractFaspSession session, FaspapiResult result) {
        session.setLastError(openSshError(result));
    }

    /**
     * The FASP domain is used whatever domain the result carries, for run and cleanup failures
     * alike.
     */
    private void setDataTransferError(AbstractFaspSession session, FaspapiResult result) {
        String msg = "";

        if (result.message != null && result.message.length() != 0) {
            msg = result.message;
        } else {
            msg = "Data transfer error " + result.code;
        }

        session.setLastError(new TransferError(TransferError.ErrorDomain.FASP, result.code, msg));
    }

    /**
     * Builds on faspapi's defaults. Only FASP_SEND counts as upload. parameters.cookie must be
     * non-null.
     */
    private Map<String, Object> sessionDefinitionHashFromParameters(FaspSessionParameters parameters) {

        // Each key below overwrites the faspapi default, and keys not set here keep their default
        // values.
        Map<String, Object> sess_def = faspapi.default_session_definition_hash();

        boolean is_upload = (parameters.direction == Faspapi.FASP_SEND);

        sess_def.put("transfer_op", parameters.direction);
        sess_def.put("rate_params.target_rate", parameters.initialTargetRate);
        sess_def.put("rate_params.min_rate", parameters.minTargetRate);
        sess_def.put("rate_params.policy", parameters.ratePolicy);
        sess_def.put("net_rc_alg", parameters.rateControlAlgorithm);
        sess_def.put("overwrite_policy", parameters.overwritePolicy);
        sess_def.put("precalc", parameters.precalc);
        sess_def.put("resume_policy", parameters.resumePolicy);
        sess_def.put("create_policy", parameters.createPolicy);
        sess_def.put("cookie", parameters.cookie.stringValue());
        sess_def.put("metatags", parameters.tags);

        // With path MTU discovery on, 0 is sent in place of the configured datagram size.
        sess_def.put("dgramsz", parameters.usePMTUDiscover ? 0 : parameters.datagramSize);

        sess_def.put("remoteuser", parameters.user);
        sess_def.put("remotehost", parameters.host);
        sess_def.put("remotepassword", parameters.password);
        sess_def.put("dest", parameters.destinationPath);
        sess_def.put("udp_port", parameters.udpPort);
        sess_def.put("tcp_port", parameters.sshPort);
        sess_def.put("cipher", parameters.encryptionCipher);
        sess_def.put("token", parameters.token);

        // Encryption at rest maps to exactly one flag by direction. With earEnabled true,
        // FASP_SEND gives files_encrypt 1 and files_decrypt 0, while any other direction gives the
        // reverse. With earEnabled false both are 0.
        sess_def.put("files_encrypt", (parameters.earEnabled && is_upload) ? 1 : 0);
        sess_def.put("files_decrypt", (parameters.earEnabled && !is_upload) ? 1 : 0);
        sess_def.put("file_pass", parameters.earPassphrase);

        sess_def.put("private_key_filename", parameters.privateKeyFilename);
        sess_def.put("private_key_passphrase", parameters.privateKeyPassphrase);

        return sess_def;
    }

    /**
     * Adds the settings that exist only for a running session: keepalive is 1 just for persistent
     * sessions, and every other session must be a FaspSession. Any other type throws
     * ClassCastException here, which startSession catches and reports as FAILED.
     */
    private Map<String, Object> sessionDefinitionHash(AbstractFaspSession session) {

        Map<String, Object> sess_def = sessionDefinitionHashFromParameters(session.parameters);

        sess_def.put("rate_params.target_rate", session.parameters.initialTargetRate);
        sess_def.put("keepalive", (session instanceof PersistentFaspSession) ? 1 : 0);

        if (!(session instanceof PersistentFaspSession)) {
            FaspSession fasp_session = (FaspSession) session;

            List<String> paths = fasp_session.getSources();

            // When destinations exist, the path list interleaves each source with the destination
            // at the same index, so destinations must be at least as long as sources. Sources [a,
            // b] with destinations [x, y] give [a, x, b, y] and use_file_pairs 1; with no
            // destinations the list is the sources alone.
            if (fasp_session.getDestinations().size() > 0) {
                sess_def.put("use_file_pairs", 1);

                paths = new ArrayList<String>();

                for (int i = 0; i < fasp_session.getSources().size(); i++) {
                    paths.add(fasp_session.getSources().get(i));
                    paths.add(fasp_session.getDestinations().get(i));
                }
            }

            sess_def.put("pathlist", paths);
        }

        return sess_def;
    }

    /**
     * Like every trigger method, an exception from one listener is logged and not rethrown, and
     * the listeners after it still get the call.
     */
    private void triggerOnSessionStart(AbstractFaspSession session) {
        Log.debug("triggering onSessionStart");
        for (FaspSessionListener listener : session.getListeners()) {
            try {
                listener.onSessionStart(session);
            } catch (Exception exc) {
                logCallbackException(exc, "onSessionStart");
            }
        }
    }

    private void triggerOnSessionProgress(AbstractFaspSession session) {
        Log.debug("triggering onSessionProgress");
        for (FaspSessionListener listener : session.getListeners()) {
            try {
                listener.onSessionProgress(session);
            } catch (Exception exc) {
                logCallbackException(exc, "onSessionProgress");
            }
        }
    }

    private void triggerOnFileStart(AbstractFaspSession session) {
        Log.debug("triggering onFileStart");
        for (FaspSessionListener listener : session.getListeners()) {
            try {
                listener.onFileStart(session);
            } catch (Exception exc) {
                logCallbackException(exc, "onFileStart");
            }
        }
    }

    private void triggerOnFileStop(AbstractFaspSession session) {
        Log.debug("triggering onFileStop");
        for (FaspSessionListener listener : session.getListeners()) {
            try {
                listener.onFileStop(session);
            } catch (Exception exc) {
                logCallbackException(exc, "onFileStop");
            }
        }
    }

    private void triggerOnSessionStopRequested(AbstractFaspSession session) {
        Log.debug("triggering onSessionStopRequested");
        for (FaspSessionListener listener : session.getListeners()) {
            try {
                listener.onSessionStopRequested(session);
            } catch (Exception exc) {
                logCallbackException(exc, "onSessionStopRequested");
            }
        }
    }

    private void triggerOnSessionDataEnd(AbstractFaspSession session) {
        Log.debug("triggering onSessionDataEnd");
        for (FaspSessionListener listener : session.getListeners()) {
            try {
                listener.onSessionDataEnd(session);
            } catch (Exception exc) {
                logCallbackException(exc, "onSessionDataEnd");
            }
        }
    }

    private void triggerOnSessionEnd(AbstractFaspSession session, FaspSessionState finalState) {
        Log.debug("triggering onSessionEnd with state " + finalState);
        for (FaspSessionListener listener : session.getListeners()) {
            try {
                listener.onSessionEnd(session, finalState);
            } catch (Exception exc) {
                logCallbackException(exc, "onSessionEnd");
            }
        }
    }

    /**
     * Every value is cast to Long or Double. A value of another type throws ClassCastException,
     * and faspSessionCallback catches it, so no listener hears about that event.
     */
    private FaspSessionStats statsFromTransferMap(Map<String, Object> stats_map) {
        return new FaspSessionStats(
                (Long) stats_map.get("bytes_written"),
                (Long) stats_map.get("bytes_total"),
                (Long) stats_map.get("bytes_remaining"),
                (Long) stats_map.get("bytes_transferred"),
                (Long) stats_map.get("u_seconds_elapsed"),
                (Double) stats_map.get("seconds_elapsed"),
                (Double) stats_map.get("progress"),
                (Double) stats_map.get("instantaneous_bits_per_second"),
                (Double) stats_map.get("average_bits_per_second"),
                (Double) stats_map.get("average_seconds_remaining"));
    }

    private void logCallbackException(Exception exc, String callback) {
        Log.severe(callback, exc);
    }

    /**
     * Paths can only be added to the session in the slot; any other session, or an empty slot,
     * throws IllegalStateException.
     */
    public synchronized void addPathToPersistentSession(PersistentFaspSession session, String source, String dest) {
        if (session != currentSession) {
            throw new IllegalStateException("Can not add files to a persistent session before it was started");
        }

        faspapi.sessionPersistentAddPath(source, dest);
    }

    /**
     * Stats are stored before the listeners are notified, so they see the newest values. The
     * session start, session stop, file start, file stop and file stat events map to start, data
     * end, file start, file stop and progress; other events only update stats.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void faspSessionCallback(int event, Map<String, Object> transfer) {
        try {
            Log.debug("faspSessionCallback invoked with event " + event);

            // Stats come in under "calculated_stats". They are skipped when absent or when no
            // session holds the slot.
            Map<String, Object> stats_map = (Map<String, Object>) transfer.get("calculated_stats");

            if (stats_map != null && currentSession != null) {
                currentSession.setStats(statsFromTransferMap(stats_map));
            }

            if (event == Faspapi.FASP_EVENT_SESSION_STOP) {
                triggerOnSessionDataEnd(currentSession);
            } else if (event == Faspapi.FASP_EVENT_FILE_STAT) {
                triggerOnSessionProgress(currentSession);
            } else if (event == Faspapi.FASP_EVENT_SESSION_START) {
                // The start event fires no listener here. It only releases the helper thread's
                // wait in the notifier.
                sessionStartNotifier.receivedSessionStartCallbackForSession(currentSession);
            } else if (event == Faspapi.FASP_EVENT_FILE_START) {
                triggerOnFileStart(currentSession);
            } else if (event == Faspapi.FASP_EVENT_FILE_STOP) {
                triggerOnFileStop(currentSession);
            }

            // Deferred cancel for a non-persistent session: the first event other than session
            // start after a stop request issues sessionCancel once. For example, stopSession on a
            // FaspSession followed by a file stat event fires onSessionProgress, then cancels.
            if ((event != Faspapi.FASP_EVENT_SESSION_START) && stopSessionRequested && !stopSessionPerformed && !(currentSession instanceof PersistentFaspSession)) {
                stopSessionPerformed = true;
                faspapi.sessionCancel();
            }
        } catch (Exception exc) {
            Log.severe("EXCEPTION during faspSessionCallback: ", exc);
        }
    }

    @Override
    public void logCallback(int level, String message) {
        // Levels -1, 1 and 2 map to severe, info and debug. Any other level, 0 included, is logged
        // as severe with the level put in the text.
        switch (level) {

            case -1:
                Log.severe(message);
                break;
            case 1:
                Log.info(message);
                break;
            case 2:
                Log.debug(message);
                break;
            default:
                Log.severe("unknown error level '" + level + "' for message: " + message);
        }
    }
}
