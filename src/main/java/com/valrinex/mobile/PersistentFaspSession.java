package com.valrinex.mobile;

/**
 * Subclass of {@link AbstractFaspSession} that is used for persistent transfers.
 *
 * This class makes it possible to add items to an already running transfer.
 */
public class PersistentFaspSession extends AbstractFaspSession {

    /**
     * Creates a {@link PersistentFaspSession} with the given {@link FaspSessionParameters}.
     *
     * @param parameters  the parameters to be used for this {@link PersistentFaspSession}.
     */
    public PersistentFaspSession(FaspSessionParameters parameters) {
        super(parameters);
    }

    /**
     * Adds another item to this session.
     * @param source the source path.
     * @param destination the destination path.
     */
    public void addFile(String source, String destination) {
        // source and destination are passed unchanged to the transfer engine, together with this
        // session.
        transferEngine.addPathToPersistentSession(this, source, destination);
    }

}
