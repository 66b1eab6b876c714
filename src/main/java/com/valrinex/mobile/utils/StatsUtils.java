/*
 * Formats durations and data sizes as short strings. prettyTimeFromDouble picks one of five
 * formats by magnitude, from fractional seconds up to days and hours. The size formatters pick the
 * largest unit the value reaches, in decimal steps of 1000 for bits and binary steps of 1024 for
 * bytes, and print two decimals above the base unit.
 */
package com.valrinex.mobile.utils;

public class StatsUtils {
    /**
     * Thresholds are checked from the smallest up, so each branch knows the value is at least the
     * previous bound. Negative input falls into the first branch; for example, -3 prints -3.00s.
     */
    public static String prettyTimeFromDouble(double seconds) {
        if (seconds < 1) {
            return fractionalSecondsFromDouble(seconds);
        }

        // < 1min
        if (seconds < 60) {
            // Rounding can reach the next unit: 59.6 prints 60s rather than 1m 0s.
            return secondsFromDouble(seconds);
        }

        // < 1h
        if (seconds < 3600) {
            return minutesAndSecondsFromDouble(seconds);
        }

        // < 1d
        if (seconds < 86400) {
            return hoursAndMinutesFromDouble(seconds);
        }

        return daysAndHoursFromDouble(seconds);
    }

    private static String fractionalSecondsFromDouble(double seconds) {
        return String.format("%.2fs", seconds);
    }

    private static String secondsFromDouble(double seconds) {
        return String.format("%ds", (int) Math.round(seconds));
    }

    private static String minutesAndSecondsFromDouble(double d_seconds) {
        // Minutes and seconds both come from the total rounded to whole seconds: 125.7 rounds to
        // 126, which is 2 minutes and 6 seconds, and 119.6 rounds to 120, 2 minutes and 0 seconds.
        int seconds = (int) Math.round(d_seconds);
        int minutes = seconds / 60;
        seconds %= 60;
        return String.format("%dm %ds", minutes, seconds);
    }

    private static String hoursAndMinutesFromDouble(double d_seconds) {
        // Unlike the minutes format, this truncates rather than rounds. 7199 seconds gives 1 hour
        // with 3599 left, which is 59 minutes, so the result is 1h 59m.
        int hours = (int) Math.floor(d_seconds / 3600.0);
        d_seconds -= hours * 3600.0;
        int minutes = (int) Math.floor(d_seconds / 60);
        return String.format("%dh %dm", hours, minutes);
    }

    private static String daysAndHoursFromDouble(double d_seconds) {
        // The cast truncates toward zero, which equals floor for the positive values that reach
        // here. 90000 seconds gives 1 day with 3600 left, so the result is 1d 1h.
        long days = (long) (d_seconds / 86400.0);
        d_seconds -= days * 86400.0;
        int hours = (int) Math.floor(d_seconds / 3600.0);
        return String.format("%dd %dh", days, hours);
    }

    /**
     * Decimal multipliers for bits; the byte formatter passes its own powers of 1024 instead.
     */
    private static final long K = 1000L;
    private static final long M = K*K;
    private static final long G = M*K;
    private static final long T = G*K;

    /**
     * Uses steps of 1000: 1500000 with units bps is at least M and below G, so it prints 1.50
     * Mbps.
     */
    public static String metricBitsFromULL( long bits, String units) {
        return largestMetricUnitFromULL(bits, units, K, M, G, T);
    }

    public static String metricBytesFromULL( long bytes, String units ) {
        // Uses steps of 1024 with the same K, M, G and T prefixes: 1536 with units B prints 1.50
        // KB.
        return largestMetricUnitFromULL(bytes, units, 1024L, 1048576L, 1073741824L, 1099511627776L);
    }

    private static String largestMetricUnitFromULL( long quantity, String units, long k, long m, long g, long t){
        // Negative quantities are below k and print as a plain count; any value from t upward uses
        // the T prefix, however large.
        if (quantity < k)        { return quantityFromULL( quantity, units);  }
        else if (quantity < m)   { return kiloQuantityFromULL( quantity, units, k);  }
        else if (quantity < g)   { return megaQuantityFromULL( quantity, units, m);   }
        else if (quantity < t)   { return gigaQuantityFromULL( quantity, units, g); }
        else                     { return teraQuantityFromULL( quantity, units, t); }
    }

    private static String quantityFromULL( long units, String unitLabel) {
        // Below one unit step no decimals are shown, so 999 with units B prints 999 B.
        return String.format("%d %s", units, unitLabel);
    }

    private static String kiloQuantityFromULL( long units, String unitPostfix, long K) {
        double k_units = (double)units / K;
        return String.format("%.2f K%s", k_units, unitPostfix);
    }

    private static String megaQuantityFromULL( long units, String unitPostfix, long M) {
        double m_units = (double)units / M;
        return String.format("%.2f M%s", m_units, unitPostfix);
    }

    private static String gigaQuantityFromULL( long units, String unitPostfix, long G) {
        double g_units = (double)units / G;
        return String.format("%.2f G%s", g_units, unitPostfix);
    }

    private static String teraQuantityFromULL( long units, String unitPostfix, long T) {
        double t_units = (double)units / T;
        return String.format("%.2f T%s", t_units, unitPostfix);
    }
}
