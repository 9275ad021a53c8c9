package com.vivo.mobilead.antifraud.crash;

import com.vivo.mobilead.antifraud.crash.config.RetryConfig;

/** Hands out the retry policy made from the server's last retry values. */
public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public RetryPolicy getRetryPolicy() {
        RetryConfig config = RetryConfig.getInstance();
        return new RetryPolicy(config.getRetryCount(), config.getMaxInterval() > 0);
    }
}
