/*
 * Checks the formatting of durations, bit rates and byte sizes under the German locale; the comma
 * as decimal separator shows that the default locale is used.
 */
package com.valrinex.mobile.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StatsUtilsTest {

    private Locale locale;

    @Before
    public void fixLocale() {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void timeTakesTheUnitOfItsMagnitude() {
        // 0.5 keeps two decimals, 41.6 rounds to 42s, 125.7 is 2m plus 5.7s shown as 6s, and 3725
        // shows hours and minutes without its 5 seconds.
        assertEquals("0,50s", StatsUtils.prettyTimeFromDouble(0.5));
        assertEquals("42s", StatsUtils.prettyTimeFromDouble(41.6));
        assertEquals("2m 6s", StatsUtils.prettyTimeFromDouble(125.7));
        assertEquals("1h 2m", StatsUtils.prettyTimeFromDouble(3725));
        assertEquals("1d 1h", StatsUtils.prettyTimeFromDouble(90000));
    }

    @Test
    public void bitsUseDecimalAndBytesBinaryMultipliers() {
        assertEquals("999 bps", StatsUtils.metricBitsFromULL(999, "bps"));
        assertEquals("2,50 Kbps", StatsUtils.metricBitsFromULL(2500, "bps"));
        assertEquals("2,50 Mbps", StatsUtils.metricBitsFromULL(2500000, "bps"));
        assertEquals("3,00 Gbps", StatsUtils.metricBitsFromULL(3000000000L, "bps"));
        assertEquals("4,00 Tbps", StatsUtils.metricBitsFromULL(4000000000000L, "bps"));

        assertEquals("1023 B", StatsUtils.metricBytesFromULL(1023, "B"));
        assertEquals("1,50 KB", StatsUtils.metricBytesFromULL(1536, "B"));
        // 1024000 / 1024 = 1000 stays in KB because it is below 1024 * 1024; bits instead step at
        // 1000, so 2500 is 2,50 Kbps.
        assertEquals("1000,00 KB", StatsUtils.metricBytesFromULL(1024000, "B"));
        assertEquals("3,00 MB", StatsUtils.metricBytesFromULL(3L << 20, "B"));
        assertEquals("5,00 GB", StatsUtils.metricBytesFromULL(5L << 30, "B"));
        assertEquals("2,00 TB", StatsUtils.metricBytesFromULL(2L << 40, "B"));
    }
}
