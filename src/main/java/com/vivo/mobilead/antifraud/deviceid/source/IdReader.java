package com.vivo.mobilead.antifraud.deviceid.source;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Reads one kind of device id. A reader overrides {@link #getId()} or {@link #fetchId()};
 * {@link #getId(long)} runs it on its own thread and gives "" when it takes longer than the timeout.
 */
public abstract class IdReader {
    private static final ExecutorService READERS = Executors.newCachedThreadPool();

    public String getId(long timeoutMs) {
        Future<String> id = READERS.submit(() -> getId());
        try {
            String value = id.get(timeoutMs, TimeUnit.MILLISECONDS);
            return value == null ? "" : value;
        } catch (Exception e) {
            id.cancel(true);
            return "";
        }
    }

    public String getId() {
        return fetchId();
    }

    public String fetchId() {
        return "";
    }
}
