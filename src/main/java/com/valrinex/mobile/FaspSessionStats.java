/*
 * Holds one snapshot of a session's transfer figures in public final fields that only the
 * constructor sets; the boxed Long and Double types let any figure be null.
 */
package com.valrinex.mobile;

/**
 * Immutable statistics of a running session, as the engine last reported them. A value the engine
 * did not report is null.
 */
public class FaspSessionStats {
    public final Long bytesWritten;
    public final Long bytesTotal;
    public final Long bytesRemaining;
    public final Long bytesTransferred;
    public final Long uSecondsElapsed;
    public final Double secondsElapsed;
    /**
     * Stored as given; nothing here checks its range.
     */
    public final Double progress;
    public final Double instantaneousBitsPerSecond;
    public final Double averageBitsPerSecond;
    public final Double averageSecondsRemaining;

    /**
     * Takes five Long values, then five Double values, in field order. Two same-typed arguments
     * passed in swapped order still compile, so callers must follow this order exactly.
     */
    public FaspSessionStats(Long bytesWritten, Long bytesTotal, Long bytesRemaining, Long bytesTransferred,
                            Long uSecondsElapsed, Double secondsElapsed, Double progress,
                            Double instantaneousBitsPerSecond, Double averageBitsPerSecond,
                            Double averageSecondsRemaining) {
        this.bytesWritten = bytesWritten;
        this.bytesTotal = bytesTotal;
        this.bytesRemaining = bytesRemaining;
        this.bytesTransferred = bytesTransferred;
        this.uSecondsElapsed = uSecondsElapsed;
        this.secondsElapsed = secondsElapsed;
        this.progress = progress;
        this.instantaneousBitsPerSecond = instantaneousBitsPerSecond;
        this.averageBitsPerSecond = averageBitsPerSecond;
        this.averageSecondsRemaining = averageSecondsRemaining;
    }
}
