package com.valrinex.mobile;

import com.valrinex.mobile.core.Faspapi;

import javax.inject.Inject;

/**
 * Waits for session start callback and queues initialized before triggering
 * onSessionDataStart in listeners.
 */
public class SessionStartNotifier {
    @Inject
    protected Faspapi faspapi;

    /**
     * Volatile because the start callback and abortIfWaiting arrive on threads other than the one
     * polling.
     */
    private volatile boolean receivedSessionStartCallback;
    private volatile boolean queuesInitialized;
    private volatile boolean abort;

    public SessionStartNotifier() {
        AsperaMobile.getInstance().getMainComponent().inject(this);
    }

    void receivedSessionStartCallbackForSession(AbstractFaspSession session) {
        receivedSessionStartCallback = true;
        tryTriggerOnSessionDataStart(session);
    }

    /**
     * Resets all three flags, then waits for the callback and then the queues, in that order. Only
     * after both does it try to notify.
     */
    void waitToTriggerStartNotification(AbstractFaspSession session) {
        queuesInitialized = false;
        receivedSessionStartCallback = false;
        abort = false;

        waitForStartCallback();

        waitForQueuesToInitialize(session);

        tryTriggerOnSessionDataStart(session);
    }

    void waitForQueuesToInitialize(AbstractFaspSession session) {
        // Polls every 100 ms. An interrupt ends the wait early, and the flags are then rechecked
        // before any notification.
        while (!queuesInitialized && !abort) {
            try {
                queuesInitialized = faspapi.queuesInitialized();
                Thread.sleep(100);
            } catch (InterruptedException exc) {
                break;
            }
        }
    }

    void waitForStartCallback() {
        while (!receivedSessionStartCallback && !abort) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException exc) {
                break;
            }
        }
    }

    void abortIfWaiting() {
        abort = true;
    }

    /**
     * Called from both the callback thread and the waiting thread, one at a time. Setting abort
     * after firing stops the other caller and ends any remaining waits.
     */
    private synchronized void tryTriggerOnSessionDataStart(AbstractFaspSession session) {
        if (abort) {
            return;
        }

        // Persistent sessions also need initialized queues; regular sessions need only the start
        // callback.
        boolean isPersistent = session instanceof PersistentFaspSession;
        boolean canTriggerRegular = !isPersistent && receivedSessionStartCallback;
        boolean canTriggerPersistent = isPersistent && receivedSessionStartCallback && queuesInitialized;
        boolean canTrigger = canTriggerRegular || canTriggerPersistent;
        if (canTrigger) {
            triggerOnSessionDataStart(session);
            abort = true;
        }
    }

    private void triggerOnSessionDataStart(AbstractFaspSession session) {
        Log.debug("triggering onSessionDataStart");
        // An exception from one listener is only logged, and the remaining listeners still get
        // the call.
        for (FaspSessionListener listener : session.getListeners()) {
            try {
                listener.onSessionDataStart(session);
            } catch (Exception exc) {
                Log.severe("onSessionDataStart", exc);
            }
        }
    }
}
