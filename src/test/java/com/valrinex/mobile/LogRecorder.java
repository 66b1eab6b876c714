package com.valrinex.mobile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/** Keeps the message of each record it is handed; add it to Log.LOGGER. */
class LogRecorder extends Handler {
    final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void publish(LogRecord record) {
        messages.add(record.getMessage());
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
