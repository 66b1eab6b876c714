/*
 * Starts sessions, a connection test and target-rate changes through the engine, then checks the
 * returned error, the listener events in order and the log messages. Every run is expected to fail
 * at initialisation, and several tests start another session afterwards to show the engine was
 * freed.
 */
package com.valrinex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the session jobs through AsperaMobile's component with the faspapi_jni stand-in loaded,
 * whose licence check always refuses.
 */
public class SessionJobsTest {

    private static final String INIT_FAILED = "FASP initialization failed, consult the logs";

    /**
     * Shared by the whole class, so LOGGED gathers messages from every test and the assertions
     * check for a message rather than a count.
     */
    private static final LogRecorder HANDLER = new LogRecorder();

    private static final List<String> LOGGED = HANDLER.messages;

    /** Records each callback as its name, and onSessionEnd with its state. */
    private static class Recorder implements FaspSessionListener {
        final List<String> events = new ArrayList<String>();

        public void onSessionStart(AbstractFaspSession session) { events.add("start"); }
        public void onSessionDataStart(AbstractFaspSession session) { events.add("dataStart"); }
        public void onSessionProgress(AbstractFaspSession session) { events.add("progress"); }
        public void onFileStart(AbstractFaspSession session) { events.add("fileStart"); }
        public void onFileStop(AbstractFaspSession session) { events.add("fileStop"); }
        public void onSessionStopRequested(AbstractFaspSession session) { events.add("stopRequested"); }
        public void onSessionDataEnd(AbstractFaspSession session) { events.add("dataEnd"); }
        public void onSessionEnd(AbstractFaspSession session, FaspSessionState state) { events.add("end " + state); }
    }

    @BeforeClass
    public static void listenToLog() {
        Log.LOGGER.addHandler(HANDLER);
    }

    @AfterClass
    public static void stopListening() {
        Log.LOGGER.removeHandler(HANDLER);
    }

    private static FaspSessionParameters parameters() {
        return FaspSessionParameters.Builder.upload("localhost", "user").withPassword("pw").build();
    }

    /**
     * Requires the GENERAL domain, the fixed message and any nonzero code.
     */
    private static void assertInitFailed(TransferError error) {
        assertEquals(TransferError.ErrorDomain.GENERAL, error.getDomain());
        assertEquals(INIT_FAILED, error.getMessage());
        assertTrue(error.getCode() != 0);
    }

    @Test
    public void transferEndsInTheLicenceRefusalAndFreesTheEngine() {
        FaspSession session = new FaspSession(parameters());
        session.getSources().addAll(Arrays.asList("a.txt", "b.txt"));
        Recorder recorder = new Recorder();
        session.getListeners().add(recorder);

        assertInitFailed(session.start());
        // Only start and end are seen: the run fails before any data or file event.
        assertEquals(Arrays.asList("start", "end FAILED"), recorder.events);
        assertTrue(LOGGED.toString().contains("licence refused"));

        // Starting the same session again runs it a second time and adds another start and end,
        // four events in all.
        assertInitFailed(session.start());
        assertEquals(4, recorder.events.size());
    }

    @Test
    public void aSessionThatThrowsEndsFailedAndFreesTheEngine() {
        FaspSession session = new FaspSession(
                FaspSessionParameters.Builder.upload("localhost", "user").withCookie(null).build());
        Recorder recorder = new Recorder();
        session.getListeners().add(recorder);

        TransferError error = session.start();
        assertEquals(TransferError.ErrorDomain.GENERAL, error.getDomain());
        assertEquals(-1, error.getCode());
        assertEquals(Arrays.asList("end FAILED"), recorder.events);

        // A new session still reaches the engine, so the throw did not leave it busy.
        assertInitFailed(new FaspSession(parameters()).start());
    }

    @Test
    public void dataStartReachesTheListenersOnceWhenBothThreadsTrigger() throws Exception {
        final FaspSession session = new FaspSession(parameters());
        final SessionStartNotifier notifier = new SessionStartNotifier();
        final Thread waiting = new Thread() {
            @Override
            public void run() {
                notifier.waitToTriggerStartNotification(session);
            }
        };
        Recorder recorder = new Recorder() {
            @Override
            public void onSessionDataStart(AbstractFaspSession s) {
                super.onSessionDataStart(s);
                // Only the first notification waits and interrupts, so a second notification would
                // show up as a second dataStart.
                if (events.size() == 1) {
                    try {
                        // The waiting thread sees the start callback and polls for the queues; the
                        // interrupt ends that poll while this first notification still runs.
                        Thread.sleep(300);
                        waiting.interrupt();
                        waiting.join(500);
                    } catch (InterruptedException exc) {
                        // Turns an interrupt of this thread into a test failure.
                        throw new AssertionError(exc);
                    }
                }
            }
        };
        session.getListeners().add(recorder);

        waiting.start();
        // Gives the waiting thread time to begin waiting before the start callback arrives; the
        // test depends on these timings.
        Thread.sleep(200);
        notifier.receivedSessionStartCallbackForSession(session);
        waiting.join(2000);
        // Both threads reached the notifier, yet the listeners saw data start only once.
        assertEquals(Arrays.asList("dataStart"), recorder.events);
    }

    @Test
    public void persistentSessionStopsFromItsListener() {
        PersistentFaspSession session = new PersistentFaspSession(parameters());
        Recorder recorder = new Recorder() {
            @Override
            public void onSessionStart(AbstractFaspSession session) {
                super.onSessionStart(session);
                session.stop();
            }
        };
        session.getListeners().add(recorder);

        // addFile is refused with IllegalStateException while the session has not started.
        try {
            session.addFile("a.txt", "/in/a.txt");
            fail("addFile before start");
        } catch (IllegalStateException expected) {
        }
        // Stopping a session that is not running sends no event and only logs a message.
        session.stop();
        assertTrue(recorder.events.isEmpty());
        assertTrue(LOGGED.contains("The session provided is not the current session"));

        assertInitFailed(session.start());
        // The listener stops the session from onSessionStart, so it ends STOPPED with a stop
        // request in between, while start() still returns the initialisation error.
        assertEquals(Arrays.asList("start", "stopRequested", "end STOPPED"), recorder.events);
    }

    @Test
    public void targetRateOfASessionNotRunningIsLogged() {
        // A rate change for a session that is not running is only logged, not thrown.
        new FaspSession(parameters()).setTargetRate(1000000);
        assertTrue(LOGGED.contains("Cannot set target rate for session, session is not running"));
    }

    @Test
    public void connectionTestEndsInTheLicenceRefusal() {
        assertInitFailed(new ParametersConnectionTest(parameters()).test());
    }
}
