package com.valrinex.mobile;

import com.valrinex.mobile.core.Faspapi;

/**
 * FaspSessionParameters carries parameters and properties that can be set up
 * for an {@link AbstractFaspSession}. Depending on the specific needs and
 * requirements of the App, parameters can be set individually or some of them
 * can be omitted.
 * <p>
 * The parameters are set up using a Builder. Every setter method returns a
 * reference to the Builder instance.
 * <p>
 * Individual parameters have default values.
 * <ul>
 * <li>direction: 1 (upload)</li>
 * <li>host: ""</li>
 * <li>destinationPath: ""</li>
 * <li>user: ""</li>
 * <li>password: ""</li>
 * <li>sshPort: 22</li>
 * <li>udpPort: 33001</li>
 * <li>encryptionCipher: 1</li>
 * <li>earEnabled: false</li>
 * <li>earPassphrase: ""</li>
 * <li>rateControlAlgorithm: 2</li>
 * <li>ratePolicy: 1</li>
 * <li>cookie: {@link #DEFAULT_COOKIE}</li>
 * <li>tags: "{}"</li>
 * <li>createPolicy: 8</li>
 * <li>resumePolicy: 4</li>
 * <li>overwritePolicy: 1</li>
 * <li>precalc: 2</li>
 * </ul>
 */
public class FaspSessionParameters {
    /** The default value of the FaspSessionCookie. */
    public static final FaspSessionCookie DEFAULT_COOKIE = new StringCookie("aspera.android:e30");

    /**
     * Every field is public and final, so an instance cannot change after construction. All values
     * come from a Builder.
     */
    public final int direction;
    public final String host;
    public final int sshPort;
    public final int udpPort;
    public final String destinationPath;
    public final String user;
    public final String password;
    /**
     * Like token, these default to "" in the Builder. They are not listed in the defaults above.
     */
    public final String privateKeyFilename;
    public final String privateKeyPassphrase;
    public final String token;
    public final boolean earEnabled;
    public final String earPassphrase;
    public final int rateControlAlgorithm;
    public final int encryptionCipher;
    /**
     * datagramSize, usePMTUDiscover and the three rate fields default to 0 or false in the
     * Builder. These defaults are not listed in the class comment.
     */
    public final int datagramSize;
    public final boolean usePMTUDiscover;
    public final long initialTargetRate;
    public final long minTargetRate;
    public final long bandwidthCap;
    public final int ratePolicy;
    public final FaspSessionCookie cookie;
    public final String tags;
    public final int createPolicy;
    public final int resumePolicy;
    public final int overwritePolicy;
    public final int precalc;

    /**
     * Takes each value as the Builder holds it at this call, so later Builder changes do not reach
     * this instance. Nothing is validated here. Calling this directly skips the EAR check done in
     * build().
     */
    public FaspSessionParameters(Builder builder) {
        direction = builder.direction;
        host = builder.host;
        sshPort = builder.sshPort;
        udpPort = builder.udpPort;
        destinationPath = builder.destinationPath;
        user = builder.user;
        password = builder.password;
        privateKeyFilename = builder.privateKeyFilename;
        privateKeyPassphrase = builder.privateKeyPassphrase;
        token = builder.token;
        earEnabled = builder.earEnabled;
        earPassphrase = builder.earPassphrase;
        rateControlAlgorithm = builder.rateControlAlgorithm;
        encryptionCipher = builder.encryptionCipher;
        datagramSize = builder.datagramSize;
        usePMTUDiscover = builder.usePMTUDiscover;
        initialTargetRate = builder.initialTargetRate;
        minTargetRate = builder.minTargetRate;
        bandwidthCap = builder.bandwidthCap;
        cookie = builder.cookie;
        tags = builder.tags;
        ratePolicy = builder.ratePolicy;
        createPolicy = builder.createPolicy;
        resumePolicy = builder.resumePolicy;
        overwritePolicy = builder.overwritePolicy;
        precalc = builder.precalc;
    }

    @Override
    public String toString() {

        // The three secrets are reduced to <null>, <empty> or <nonempty>, so printing this object
        // never shows the passphrase or password text.
        String earpw;
        if (earPassphrase == null) {
            earpw = "<null>";
        } else if (earPassphrase.equals("")) {
            earpw = "<empty>";
        } else {
            earpw = "<nonempty>";
        }

        String pw;
        if (password == null) {
            pw = "<null>";
        } else if (password.equals("")) {
            pw = "<empty>";
        } else {
            pw = "<nonempty>";
        }

        String privKeyPw;
        if (privateKeyPassphrase == null) {
            privKeyPw = "<null>";
        } else if (privateKeyPassphrase.equals("")) {
            privKeyPw = "<empty>";
        } else {
            privKeyPw = "<nonempty>";
        }

        // cookie.stringValue() is called, so cookie is expected to be non-null when toString runs.
        return
                "<FaspSessionParameters \n" +
                        "  direction: " + direction + "\n" +
                        "  host: " + host + "\n" +
                        "  sshPort: " + sshPort + "\n" +
                        "  udpPort: " + udpPort + "\n" +
                        "  destinationPath: " + destinationPath + "\n" +
                        "  user: " + user + "\n" +
                        "  password: " + pw + "\n" +
                        "  privateKeyFilename: " + privateKeyFilename + "\n" +
                        "  privateKeyPassphrase: " + privKeyPw + "\n" +
                        "  token: " + token + "\n" +
                        "  earEnabled: " + earEnabled + "\n" +
                        "  earPassphrase: " + earpw + "\n" +
                        "  rateControlAlgorithm: " + rateControlAlgorithm + "\n" +
                        "  encryptionCipher: " + encryptionCipher + "\n" +
                        "  datagramSize: " + datagramSize + "\n" +
                        "  usePMTUDiscover: " + usePMTUDiscover + "\n" +
                        "  initialTargetRate: " + initialTargetRate + "\n" +
                        "  minTargetRate: " + minTargetRate + "\n" +
                        "  bandwidthCap: " + bandwidthCap + "\n" +
                        "  cookie: " + cookie.stringValue() + "\n" +
                        "  tags: " + tags + "\n" +
                        "  ratePolicy: " + ratePolicy + "\n" +
                        "  createPolicy: " + createPolicy + "\n" +
                        "  resumePolicy: " + resumePolicy + "\n" +
                        "  overwritePolicy: " + overwritePolicy + "\n" +
                        "  precalc: " + precalc + "\n" +
                        " >";

    }

    /**
     * A mutable builder with no synchronization; use one per thread. Setters accept any value,
     * including null, and return this for chaining.
     */
    public static class Builder {
        private int direction = Faspapi.FASP_SEND;
        private String host = "";
        private int sshPort = 22;
        private int udpPort = 33001;
        private String destinationPath = "";
        private String user = "";
        private String password = "";
        private String privateKeyFilename = "";
        private String privateKeyPassphrase = "";
        private String token = "";
        private boolean earEnabled = false;
        private String earPassphrase = "";
        private int rateControlAlgorithm = Faspapi.RATE_ALG_QUEUE;
        private int encryptionCipher = Faspapi.CIPHER_AES128;
        private int datagramSize = 0;
        private boolean usePMTUDiscover = false;
        private long initialTargetRate = 0;
        private long minTargetRate = 0;
        private long bandwidthCap = 0;
        private int ratePolicy = Faspapi.RATE_POLICY_FAIR;
        /**
         * One DEFAULT_COOKIE instance is shared by every Builder. StringCookie only holds a final
         * string, so sharing it has no side effects.
         */
        private FaspSessionCookie cookie = DEFAULT_COOKIE;
        private String tags = "{}";
        private int createPolicy = Faspapi.CREATE_DIR_PATH;
        private int resumePolicy = Faspapi.RESUME_POLICY_SPARSE_CSUM;
        private int overwritePolicy = Faspapi.OVERWRITE_DIFF;
        private int precalc = Faspapi.FASP_PRECALC_YES;

        /**
         * Creates a new Builder for the given hostname and username with the specified direction
         * of transfer (2 for a download or 1 for an upload).
         *
         * @param direction Direction of transfer (2 for download, 1 for upload).
         * @param hostname  Hostname or IP address (can be IPv6).
         * @param user      Username to connect to the remote host.
         */
        public Builder(int direction, String hostname, String user) {
            // All other fields keep their defaults. hostname and user are stored as given, and
            // null is not rejected.
            this.direction = direction;
            this.host = hostname;
            this.user = user;
        }

        /**
         * Creates a copy of the given Builder.
         *
         * @param builder Initial values for the new Builder.
         */
        public Builder(Builder builder) {
            // Copies every field one by one. The cookie reference is shared, not cloned. A new
            // field must be added here, in the FaspSessionParameters constructor and in toString,
            // or copies will silently fall back to the default.
            this.direction = builder.direction;
            this.host = builder.host;
            this.sshPort = builder.sshPort;
            this.udpPort = builder.udpPort;
            this.destinationPath = builder.destinationPath;
            this.user = builder.user;
            this.password = builder.password;
            this.privateKeyFilename = builder.privateKeyFilename;
            this.privateKeyPassphrase = builder.privateKeyPassphrase;
            this.token = builder.token;
            this.earEnabled = builder.earEnabled;
            this.earPassphrase = builder.earPassphrase;
            this.rateControlAlgorithm = builder.rateControlAlgorithm;
            this.encryptionCipher = builder.encryptionCipher;
            this.datagramSize = builder.datagramSize;
            this.usePMTUDiscover = builder.usePMTUDiscover;
            this.initialTargetRate = builder.initialTargetRate;
            this.minTargetRate = builder.minTargetRate;
            this.bandwidthCap = builder.bandwidthCap;
            this.cookie = builder.cookie;
            this.tags = builder.tags;
            this.ratePolicy = builder.ratePolicy;
            this.createPolicy = builder.createPolicy;
            this.resumePolicy = builder.resumePolicy;
            this.overwritePolicy = builder.overwritePolicy;
            this.precalc = builder.precalc;
        }

        /**
         * Creates a new Builder for downloading.
         *
         * @param hostname Hostname or IP address (can be IPv6).
         * @param user     Username to connect to the remote host.
         * @return new Builder.
         */
        public static Builder download(String hostname, String user) {
            return new Builder(Faspapi.FASP_RECV, hostname, user);
        }

        /**
         * Creates a new Builder for uploading.
         *
         * @param hostname Hostname or IP address (can be IPv6)
         * @param user     Username to connect to the remote host
         * @return new Builder.
         */
        public static Builder upload(String hostname, String user) {
            return new Builder(Faspapi.FASP_SEND, hostname, user);
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #direction}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withDirection(int x) {
            // Not limited to 1 or 2; any int is stored.
            this.direction = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #host}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withHost(String x) {
            this.host = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #sshPort}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withSshPort(int x) {
            this.sshPort = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #udpPort}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withUdpPort(int x) {
            this.udpPort = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #destinationPath}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withDestinationPath(String x) {
            // Stored as given; no path checks are made.
            this.destinationPath = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #user}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withUser(String x) {
            this.user = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #password}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withPassword(String x) {
            this.password = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #privateKeyFilename}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withPrivateKeyFilename(String x) {
            this.privateKeyFilename = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #privateKeyPassphrase}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withPrivateKeyPassphrase(String x) {
            this.privateKeyPassphrase = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #token}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withToken(String x) {
            this.token = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #earEnabled}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */

        public Builder withEarEnabled(boolean x) {
            earEnabled = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #earPassphrase}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withEarPassphrase(String x) {
            // Only checked against earEnabled in build(). A null passphrase is treated there the
            // same as "".
            earPassphrase = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #rateControlAlgorithm}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withRateControlAlgorithm(int x) {
            rateControlAlgorithm = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #encryptionCipher}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withEncryptionCipher(int x) {
            encryptionCipher = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #datagramSize}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withDatagramSize(int x) {
            datagramSize = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #usePMTUDiscover}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withUsePMTUDiscover(boolean x) {
            this.usePMTUDiscover = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for the initial target rate.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withInitialTargetRate(long x) {
            // Stored as given; it is not compared with minTargetRate or bandwidthCap.
            initialTargetRate = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for the minimum (low) rate.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withMinTargetRate(long x) {
            minTargetRate = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #bandwidthCap}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withBandwidthCap(long x) {
            bandwidthCap = x;
            return this;
        }


        /**
         * FaspSessionParameters.Builder setter method for {@link #cookie}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withCookie(FaspSessionCookie x) {
            // Replaces the shared default. Passing null makes toString throw NullPointerException.
            cookie = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #tags}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withTags(String x) {
            tags = x;
            return this;
        }

        /**
         * FaspSessionParameters.Builder setter method for {@link #ratePolicy}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withRatePolicy(int x) {
            ratePolicy = x;
            return this;
        }

        /**
         * {@link FaspSessionParameters.Builder} setter method for {@link #createPolicy}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withCreatePolicy(int x) {
            createPolicy = x;
            return this;
        }

        /**
         * {@link FaspSessionParameters.Builder} setter method for {@link #resumePolicy}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withResumePolicy(int x) {
            resumePolicy = x;
            return this;
        }

        /**
         * {@link FaspSessionParameters.Builder} setter method for {@link #overwritePolicy}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withOverwritePolicy(int x) {
            overwritePolicy = x;
            return this;
        }

        /**
         * {@link FaspSessionParameters.Builder} setter method for {@link #precalc}.
         *
         * @param x new value.
         * @return reference to this Builder.
         */
        public Builder withPrecalc(int x) {
            precalc = x;
            return this;
        }

        /**
         * Builds a new FaspSessionParameters object using the properties
         * set up so far with this Builder.
         *
         * @return new FaspSessionParameters.
         */
        public FaspSessionParameters build() {
            // The EAR check only logs and never blocks the build. Null and "" both count as no
            // passphrase. For example, withEarEnabled(true) with the default "" passphrase logs
            // the second message and still returns parameters.
            boolean earpwnonempty = earPassphrase != null && !earPassphrase.equals("");
            if (earpwnonempty && !earEnabled) {
                Log.severe("FaspSessionParameters.Builder.build: an EAR passphrase is set but EAR is not enbaled");
            }
            if (!earpwnonempty && earEnabled) {
                Log.severe("FaspSessionParameters.Builder.build: EAR is enabled but not EAR passphrase is set");
            }

            // Each call returns a new instance, so the Builder can be changed and built again
            // without affecting earlier results.
            return new FaspSessionParameters(this);
        }

    }
}
