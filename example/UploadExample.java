/*
 * Runs the library end to end from the command line. It turns on file logging under the given
 * folder, prints the upload parameters and the result of a connection test, and uploads each
 * regular file found directly in the folder. It then decrypts any envelopes under the folder's ear
 * subfolder and lists the log files. Results of the test and the upload go through print, where a
 * null error means success.
 */
import com.valrinex.mobile.AbstractFaspSession;
import com.valrinex.mobile.FaspSession;
import com.valrinex.mobile.FaspSessionListener;
import com.valrinex.mobile.FaspSessionParameters;
import com.valrinex.mobile.FaspSessionState;
import com.valrinex.mobile.Log;
import com.valrinex.mobile.ParametersConnectionTest;
import com.valrinex.mobile.TransferError;
import com.valrinex.mobile.utils.EarUtils;

import java.io.File;
import java.util.Arrays;

/**
 * Uses the library as an app would: file logging, a connection test, an upload session and the
 * decryption of envelopes. Arguments: a folder and an EAR passphrase; see the README.
 */
public class UploadExample {

    public static void main(String[] args) {
        File folder = new File(args[0]);
        String passphrase = args[1];

        // Logs go in a subfolder, which the upload loop below skips because it adds only regular
        // files.
        File logs = new File(folder, "logs");
        logs.mkdirs();
        Log.setFileLogging(logs.getPath());

        // Uploads to localhost as demo with EAR on; the passphrase from the command line is also
        // the one that decrypts the ear subfolder at the end.
        FaspSessionParameters parameters = FaspSessionParameters.Builder.upload("localhost", "demo")
                .withPassword("demo-password").withEarEnabled(true).withEarPassphrase(passphrase).build();
        System.out.println(parameters);
        print("connection test", new ParametersConnectionTest(parameters).test());

        FaspSession session = new FaspSession(parameters);
        for (File file : folder.listFiles()) {
            if (file.isFile()) {
                session.getSources().add(file.getPath());
            }
        }
        // Listeners are added before start() because start() blocks until the session ends, so
        // each event is printed as it happens.
        session.getListeners().add(new FaspSessionListener() {
            public void onSessionStart(AbstractFaspSession s) { System.out.println("onSessionStart"); }
            public void onSessionDataStart(AbstractFaspSession s) { System.out.println("onSessionDataStart"); }
            public void onSessionProgress(AbstractFaspSession s) { System.out.println("onSessionProgress"); }
            public void onFileStart(AbstractFaspSession s) { System.out.println("onFileStart"); }
            public void onFileStop(AbstractFaspSession s) { System.out.println("onFileStop"); }
            public void onSessionStopRequested(AbstractFaspSession s) { System.out.println("onSessionStopRequested"); }
            public void onSessionDataEnd(AbstractFaspSession s) { System.out.println("onSessionDataEnd"); }
            public void onSessionEnd(AbstractFaspSession s, FaspSessionState state) { System.out.println("onSessionEnd " + state); }
        });
        print("upload of " + session.getSources(), session.start());

        String ear = new File(folder, "ear").getPath();
        // Decryption is tried only when ear is a directory holding encrypted content; its result
        // is an int code, printed as is.
        if (new File(ear).isDirectory() && EarUtils.directoryHasEncryptedContent(ear)) {
            System.out.println("decryption of " + ear + ": code " + EarUtils.decryptPath(ear, passphrase));
        }

        System.out.println("log files: " + Arrays.toString(Log.getLogFiles()));
    }

    private static void print(String what, TransferError error) {
        if (error == null) {
            System.out.println(what + ": succeeded");
        } else {
            System.out.println(what + ": " + error.getDomain() + " " + error.getCode() + " " + error.getMessage());
        }
    }
}
