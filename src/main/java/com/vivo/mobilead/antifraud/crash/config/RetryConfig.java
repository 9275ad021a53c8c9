package com.vivo.mobilead.antifraud.crash.config;

/** The retry values the anti-fraud server last sent: the interval and the count. */
public class RetryConfig {
    private static final RetryConfig INSTANCE = new RetryConfig();
    private volatile int maxInterval;
    private volatile int retryCount;

    public static RetryConfig getInstance() {
        return INSTANCE;
    }

    public void update(int maxInterval, int retryCount) {
        this.maxInterval = maxInterval;
        this.retryCount = retryCount;
    }

    public int getMaxInterval() {
        return maxInterval;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
