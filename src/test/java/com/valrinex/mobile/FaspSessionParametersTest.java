/*
 * Tests FaspSessionParameters.Builder: its defaults and the direction each factory sets, that the
 * copy constructor carries every public instance field, that build() logs one warning per EAR
 * mismatch, and that toString masks the three secret fields.
 */
package com.valrinex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FaspSessionParametersTest {

    /**
     * Sets every builder option to a value other than its default, so the reflection loop can tell
     * each field apart from the default build; download also changes direction from 1 to 2.
     */
    private static FaspSessionParameters.Builder everyFieldChanged() {
        return FaspSessionParameters.Builder.download("example.host", "alice")
                .withSshPort(2222).withUdpPort(33002).withDestinationPath("/in").withPassword("pw")
                .withPrivateKeyFilename("id_rsa").withPrivateKeyPassphrase("kp").withToken("tok")
                .withEarEnabled(true).withEarPassphrase("ear").withRateControlAlgorithm(3)
                .withEncryptionCipher(3).withDatagramSize(1400).withUsePMTUDiscover(true)
                .withInitialTargetRate(5000).withMinTargetRate(100).withBandwidthCap(9000)
                .withCookie(new StringCookie("c")).withTags("{\"a\":1}").withRatePolicy(0)
                .withCreatePolicy(1).withResumePolicy(3).withOverwritePolicy(2).withPrecalc(1);
    }

    private static List<Field> parameterFields() {
        List<Field> fields = new ArrayList<Field>();
        // getFields returns only public fields, and static ones such as DEFAULT_COOKIE are dropped
        // so that just the per-instance values are compared.
        for (Field field : FaspSessionParameters.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    @Test
    public void builderDefaultsAndCopyConstructor() throws Exception {
        FaspSessionParameters defaults = FaspSessionParameters.Builder.upload("h", "u").build();
        assertEquals(1, defaults.direction);
        assertEquals(22, defaults.sshPort);
        assertEquals(33001, defaults.udpPort);
        assertEquals(1, defaults.encryptionCipher);
        assertEquals(2, defaults.rateControlAlgorithm);
        assertEquals(1, defaults.ratePolicy);
        assertSame(FaspSessionParameters.DEFAULT_COOKIE, defaults.cookie);
        assertEquals("{}", defaults.tags);
        assertEquals(8, defaults.createPolicy);
        assertEquals(4, defaults.resumePolicy);
        assertEquals(1, defaults.overwritePolicy);
        assertEquals(2, defaults.precalc);
        assertEquals("", defaults.earPassphrase);
        assertEquals(2, FaspSessionParameters.Builder.download("h", "u").build().direction);

        FaspSessionParameters.Builder original = everyFieldChanged();
        FaspSessionParameters copy = new FaspSessionParameters.Builder(original).build();
        FaspSessionParameters built = original.build();
        // For each field, the first assertion fails if everyFieldChanged leaves it at its default,
        // so a new field needs a with-call there; the second fails if the copy constructor skips
        // it.
        for (Field field : parameterFields()) {
            assertNotEquals(field.getName(), field.get(defaults), field.get(built));
            assertEquals(field.getName(), field.get(built), field.get(copy));
        }
    }

    @Test
    public void buildLogsEachEarMismatch() {
        LogRecorder handler = new LogRecorder();
        List<String> logged = handler.messages;
        Log.LOGGER.addHandler(handler);
        try {
            // One builder is reused across three builds, so each build reads the options set so
            // far.
            FaspSessionParameters.Builder builder = FaspSessionParameters.Builder.upload("h", "u");
            builder.withEarPassphrase("secret").build();
            assertEquals(1, logged.size());
            assertTrue(logged.get(0).contains("EAR passphrase is set but EAR is not"));

            // EAR is now on and the passphrase is null, the opposite mismatch, which adds the
            // second message.
            builder.withEarEnabled(true).withEarPassphrase(null).build();
            assertEquals(2, logged.size());
            assertTrue(logged.get(1).contains("EAR is enabled but not EAR passphrase is set"));

            // With both set there is no mismatch, so the count stays at two.
            assertTrue(builder.withEarPassphrase("secret").build().earEnabled);
            assertEquals(2, logged.size());
        } finally {
            // Removed in finally so that later tests' log output is not collected here.
            Log.LOGGER.removeHandler(handler);
        }
    }

    @Test
    public void toStringHidesTheThreeSecrets() {
        String text = everyFieldChanged().withPassword("pass-word").withEarPassphrase("ear-phrase")
                .withPrivateKeyPassphrase("").build().toString();
        // Each line is two spaces, the name, a colon, the value and a newline; secrets show only
        // whether they are null, empty or nonempty.
        assertTrue(text.contains("  password: <nonempty>\n"));
        assertTrue(text.contains("  earPassphrase: <nonempty>\n"));
        assertTrue(text.contains("  privateKeyPassphrase: <empty>\n"));
        assertFalse(text.contains("pass-word"));
        assertFalse(text.contains("ear-phrase"));
        assertTrue(text.contains("  user: alice\n"));

        String nulls = everyFieldChanged().withPassword(null).build().toString();
        assertTrue(nulls.contains("  password: <null>\n"));
    }
}
