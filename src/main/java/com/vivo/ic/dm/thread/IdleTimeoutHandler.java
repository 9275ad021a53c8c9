/*
 * Retires its named handler thread after about ten seconds without work. Every send records the
 * latest scheduled time of an ordinary message and cancels any pending quit, and every dispatch
 * reschedules the quit. When the quit arrives, it re-checks that time before unregistering from
 * HandlerManager, which stops the looper. Sends made after that are forwarded to the thread the
 * manager creates for the same name.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import app.assets.loader.Logger;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * If no message arrives within idleTimeoutMillis, the thread will quit
 *
 */
public class IdleTimeoutHandler extends Handler {
    private static final String tag = null;

    private static final boolean debug = true;

    private static final int idleTimeoutMillis = 1000 * 10;

    /**
     * Reserved what for the quit signal; an ordinary message that uses -27 is handled as a quit
     * request.
     */
    private static final int quitWhat = -27;

    private final String threadName;

    private volatile boolean quit = false;

    private volatile long lastMessageTime = -1;

    public IdleTimeoutHandler(String threadName, Looper looper) {
        super(looper);
        this.threadName = threadName;
        if (debug) log(StringDecoder2.decode(new byte[] {}, 120));
    }

    private void checkIdle() {
        if (quit) {
            return;
        }
        long idleTime = SystemClock.uptimeMillis() - lastMessageTime;
        if (debug) {
            log(StringDecoder2.decode(new byte[] {}, 239) + idleTime
                    + StringDecoder2.decode(new byte[] {}, 191));
        }
        // A negative idle time means a later-scheduled message is still queued, so no quit is set;
        // that message's own dispatch will set it. For example, if the last message is due at 5000
        // and checked at 5000, the quit fires near 15000.
        if (idleTime >= 0) {
            removeMessages(quitWhat);
            sendEmptyMessageDelayed(quitWhat, idleTimeoutMillis);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (debug) log(StringDecoder.decodeString(new byte[] {}, 173) + msg.what);
        super.dispatchMessage(msg);
        checkIdle();
    }

    @Override
    public void handleMessage(Message msg) {
        if (debug) log(StringDecoder2.decode(new byte[] {}, 95)
                + msg.what);
        if (msg.what == quitWhat) {
            synchronized (HandlerManager.getInstance()) {
                // a message sent since this quit was scheduled keeps the thread
                if (SystemClock.uptimeMillis() - lastMessageTime < idleTimeoutMillis) {
                    return;
                }
                // Reached only after 10000 ms with no newer message, as in 15000 - 5000. An early
                // return above still reaches checkIdle in dispatchMessage, which schedules the
                // quit again.
                HandlerManager.getInstance().removeHandler(threadName);
                removeMessages(quitWhat);
                quit = true;
            }
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        if (debug) log(StringDecoder2.decode(new byte[] {}, 224) + msg.what);
        // Remember the latest scheduled time of any ordinary message
        synchronized (HandlerManager.getInstance()) {
            // The quit message does not count as activity, so scheduling it never moves
            // lastMessageTime forward.
            if (msg.what != quitWhat) {
                // once this thread has quit, its name is served by a new one
                if (quit) {
                    return HandlerManager.getInstance().getHandler(threadName).sendMessageAtTime(msg, uptimeMillis);
                }
                if (lastMessageTime < uptimeMillis) {
                    lastMessageTime = uptimeMillis;
                    removeMessages(quitWhat);
                }
            }
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    }

    private void log(String info) {
        info = threadName + StringDecoder2.decode(new byte[] {}, 21) + info;
        Logger.d(StringDecoder2.decode(new byte[] {}, 138), info);
    }
}
