package com.valrinex.mobile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Base of the sessions that the {@link TransferEngine} runs, one at a time.
 */
public abstract class AbstractFaspSession {

    protected final FaspSessionParameters parameters;

    @Inject
    protected TransferEngine transferEngine;

    private final List<FaspSessionListener> listeners = new ArrayList<FaspSessionListener>();
    private TransferError lastError;
    private FaspSessionStats stats;
    private UUID transferUUID;

    public AbstractFaspSession(FaspSessionParameters parameters) {
        this.parameters = parameters;
        AsperaMobile.getInstance().getMainComponent().inject(this);
    }

    /**
     * Runs the session and blocks until it ends.
     *
     * @return the session's last error, or null on success.
     */
    public TransferError start() {
        return transferEngine.startSession(this);
    }

    /**
     * Asks the engine to stop this session; ignored unless it is the running one.
     */
    public void stop() {
        transferEngine.stopSession(this);
    }

    public void setTargetRate(long targetRate) {
        transferEngine.setTargetRate(targetRate, this);
    }

    public FaspSessionParameters getParameters() {
        return parameters;
    }

    /**
     * The session's own list; add listeners to it before start().
     */
    public List<FaspSessionListener> getListeners() {
        return listeners;
    }

    public TransferError getLastError() {
        return lastError;
    }

    public void setLastError(TransferError lastError) {
        this.lastError = lastError;
    }

    public FaspSessionStats getStats() {
        return stats;
    }

    public void setStats(FaspSessionStats stats) {
        this.stats = stats;
    }

    public void generateNewTransferUUID() {
        transferUUID = UUID.randomUUID();
    }

    public UUID getTransferUUID() {
        return transferUUID;
    }
}
