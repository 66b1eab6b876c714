package com.valrinex.mobile.core;

import java.util.Map;

/**
 * Receives what the native library reports through {@link Faspapi}.
 */
public interface FaspapiListener {

    void faspSessionCallback(int event, Map<String, Object> transfer);

    void logCallback(int level, String message);
}
