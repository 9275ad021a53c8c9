/*
 * Caches a few string values read through a ProviderHelper store, fetching them on one background
 * HandlerThread and counting how often a read found a value. A caller's load method posts a
 * what=11 message through sendMessage, then blocks on the shared lock for up to two seconds while
 * the worker's handler queries the store, saves the result into a static field and notifies. After
 * the first fetch, a SettingObserver is registered so later content changes post the same message
 * and refresh the cache without blocking. Every 600 seconds the hit and miss counters are written
 * to the store and reset.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class SettingsManager {
    /**
     * Once verify has set this to true, it stays true, because isVerified only re-runs verify
     * while it is false.
     */
    private static boolean verified = false;
    private static Context appContext = null;
    private static volatile SettingsManager instance = null;
    private static volatile ProviderHelper store = null;
    private static SettingObserver globalObserver = null;
    private static SettingObserver keyObserver = null;
    private static SettingObserver packageObserver = null;
    /**
     * Cached results, written only by the worker handler; a load method returns the cached value
     * without querying whenever it is non-null.
     */
    private static String firstValue = null;
    private static String secondValue = null;
    private static String thirdValue = null;
    private static String fourthValue = null;
    private static HandlerThread workerThread = null;
    private static Handler workerHandler = null;
    /**
     * Hit and miss counters, paired for upload as 0 with 8, 1 with 9 and 2 with 10. Types 0 to 2
     * count what the load methods return, and types 8 to 10 count what the worker stored after
     * each query.
     */
    private static int hitCount0 = 0;
    private static int missCount0 = 0;
    private static int hitCount1 = 0;
    private static int missCount1 = 0;
    private static int hitCount2 = 0;
    private static int missCount2 = 0;
    private static int hitCount8 = 0;
    private static int missCount8 = 0;
    private static int hitCount9 = 0;
    private static int missCount9 = 0;
    private static int hitCount10 = 0;
    private static int missCount10 = 0;
    /**
     * Monitor shared by sendAndWait, which waits on it, and the worker handler, which notifies it
     * after each what=11 message.
     */
    private static Object lock = new Object();

    /**
     * Runs inside getInstance after appContext is set. The worker is started before the store is
     * created, and the store must exist before any message is handled.
     */
    private SettingsManager() {
        startWorker();
        store = new ProviderHelper(appContext);
        SettingsManager.getVersionCode(appContext);
    }

    /**
     * Sets verified to true if the first reflective lookup returns the expected string; otherwise
     * it tries a second lookup against another expected string. A failed lookup yields the
     * fallback value from invokeStringMethod.
     */
    private static void verify() {
        boolean ok = false;
        String m1 = invokeStringMethod(StringDecoder.decodeString(new byte[] {}, 96), StringDecoder2.decode(new byte[] {}, 205));
        if (StringDecoder2.decode(new byte[] {}, 113).equals(m1)) {
            ok = true;
        } else {
            String m2 = invokeStringMethod(StringDecoder2.decode(new byte[] {}, 144), StringDecoder.decodeString(new byte[] {}, 42));
            if (StringDecoder.decodeString(new byte[] {}, 150).equals(m2)) {
                ok = true;
            }
        }
        verified = ok;
    }

    /**
     * Creates the single worker thread and the handler that serves every fetch request, so store
     * queries run one at a time in posting order.
     */
    private static void startWorker() {
        workerThread = new HandlerThread(StringDecoder.decodeString(new byte[] {}, 14));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Only what=11 messages carry a query; a message with any other what is logged,
                // and no waiter is notified for it.
                if (msg.what == 11) {
                    int key = msg.getData().getInt(StringDecoder.decodeString(new byte[] {}, 231));
                    String arg = msg.getData().getString(StringDecoder.decodeString(new byte[] {}, 19));
                    try {
                        // Any exception from the store is caught below, so the notify at the end
                        // still runs and a waiting caller wakes at once instead of sleeping out
                        // the full two seconds.
                        String result = SettingsManager.getStore().queryValue(key, arg);
                        switch (key) {
                            // Type 0 stores the result even when it is null, which clears the
                            // cache; types 1 and 2 keep their previous value on a null result but
                            // still count it.
                            case 0:
                                SettingsManager.setFirstValue(result);
                                SettingsManager.recordEvent(8, SettingsManager.getFirstValue());
                                break;
                            case 1:
                                if (result == null) {
                                    DebugLog.logError(StringDecoder2.decode(new byte[] {}, 20), StringDecoder2.decode(new byte[] {}, 60));
                                } else {
                                    SettingsManager.setSecondValue(result);
                                }
                                // The stored value is counted after the assignment, so a null
                                // result with an earlier cached value counts as a hit under type
                                // 9.
                                SettingsManager.recordEvent(9, SettingsManager.getSecondValue());
                                break;
                            case 2:
                                if (result == null) {
                                    DebugLog.logError(StringDecoder.decodeString(new byte[] {}, 115), StringDecoder2.decode(new byte[] {}, 166));
                                } else {
                                    SettingsManager.setThirdValue(result);
                                }
                                SettingsManager.recordEvent(10, SettingsManager.getThirdValue());
                                break;
                            case 3:
                                if (result == null) {
                                    DebugLog.logError(StringDecoder2.decode(new byte[] {}, 73), StringDecoder2.decode(new byte[] {}, 150));
                                } else {
                                    SettingsManager.keepValue(result);
                                }
                                break;
                            // Type 4 is never counted and can store null, matching
                            // loadFourthValue, which always queries.
                            case 4:
                                SettingsManager.setFourthValue(result);
                                break;
                            case 5:
                                if (result == null) {
                                    DebugLog.logError(StringDecoder2.decode(new byte[] {}, 59), StringDecoder2.decode(new byte[] {}, 141));
                                } else {
                                    SettingsManager.keepString(result);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        String msgStr = StringDecoder.decodeString(new byte[] {}, 247) + e.toString();
                        DebugLog.logError(StringDecoder.decodeString(new byte[] {}, 122), msgStr);
                    }
                    // Notify needs the lock, which the caller of sendAndWait releases only once it
                    // is inside wait, so the notify cannot arrive before the wait has begun.
                    synchronized (SettingsManager.getLock()) {
                        SettingsManager.getLock().notify();
                    }
                } else {
                    DebugLog.logError(StringDecoder2.decode(new byte[] {}, 5), StringDecoder2.decode(new byte[] {}, 133));
                }
            }
        };
    }

    /**
     * Repeats the lookups on every call until one succeeds; after that, the cached true is
     * returned.
     */
    public static boolean isVerified() {
        if (!verified) {
            verify();
        }
        return verified;
    }

    /**
     * Creates a one-thread scheduler that first runs 600 seconds after creation and again 600
     * seconds after each run ends. getInstance calls this only once, for the first instance.
     */
    private void scheduleUpload() {
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Uploads nothing while all twelve counters are zero, so an idle period writes no
                // row.
                if ((SettingsManager.getHitCount0() + SettingsManager.getMissCount0() + SettingsManager.getHitCount8() + SettingsManager.getMissCount8())
                        + (SettingsManager.getHitCount1() + SettingsManager.getMissCount1() + SettingsManager.getHitCount9() + SettingsManager.getMissCount9())
                        + (SettingsManager.getHitCount2() + SettingsManager.getMissCount2() + SettingsManager.getHitCount10() + SettingsManager.getMissCount10()) > 0) {
                    ContentValues[] valuesList = new ContentValues[1];
                    ContentValues cv = new ContentValues();
                    String part0 = SettingsManager.formatStats(SettingsManager.this, SettingsManager.getHitCount0(), SettingsManager.getMissCount0(), SettingsManager.getHitCount8(),
                            SettingsManager.getMissCount8());
                    cv.put(StringDecoder2.decode(new byte[] {}, 249), part0);
                    String part1 = SettingsManager.formatStats(SettingsManager.this, SettingsManager.getHitCount1(), SettingsManager.getMissCount1(), SettingsManager.getHitCount9(),
                            SettingsManager.getMissCount9());
                    cv.put(StringDecoder2.decode(new byte[] {}, 173), part1);
                    String part2 = SettingsManager.formatStats(SettingsManager.this, SettingsManager.getHitCount2(), SettingsManager.getMissCount2(), SettingsManager.getHitCount10(),
                            SettingsManager.getMissCount10());
                    cv.put(StringDecoder.decodeString(new byte[] {}, 17), part2);
                    valuesList[0] = cv;
                    // All three summaries go out in a single ContentValues row through one bulk
                    // insert with type 7.
                    SettingsManager.getStore().bulkInsertValues(7, StringDecoder.decodeString(new byte[] {}, 173), valuesList);
                    // Counters are zeroed only after the insert call returns; if it throws, they
                    // are not reset, and that run of the scheduled task ends.
                    SettingsManager.setHitCount0(0);
                    SettingsManager.setMissCount0(0);
                    SettingsManager.setHitCount1(0);
                    SettingsManager.setMissCount1(0);
                    SettingsManager.setHitCount2(0);
                    SettingsManager.setMissCount2(0);
                    SettingsManager.setHitCount8(0);
                    SettingsManager.setMissCount8(0);
                    SettingsManager.setHitCount9(0);
                    SettingsManager.setMissCount9(0);
                    SettingsManager.setHitCount10(0);
                    SettingsManager.setMissCount10(0);
                }
            }
        }, 600, 600, TimeUnit.SECONDS);
    }

    /**
     * Returns null only when no context has ever been supplied and this call passes null; once
     * appContext is set, later calls may pass null.
     */
    public static SettingsManager getInstance(Context context) {
        // The first non-null context wins, with its application context preferred, and it is never
        // replaced.
        if (appContext == null) {
            if (context == null) {
                return null;
            } else {
                Context app = context.getApplicationContext();
                appContext = (app != null) ? app : context;
            }
        }
        // Double-checked locking on the volatile field builds at most one instance, and only that
        // first instance schedules the upload.
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                    instance.scheduleUpload();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when the package is not installed; the exception is printed and not rethrown.
     */
    private static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        int version = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(StringDecoder2.decode(new byte[] {}, 72), 0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Looks up a class by name and calls its public two-String method named by the decoded string,
     * passing k and a fixed decoded second argument; any failure is logged and the outer catch
     * also swallows errors.
     */
    private static String invokeStringMethod(String k, String defVal) {
        try {
            try {
                Class<?> klass = Class.forName(StringDecoder.decodeString(new byte[] {}, 205));
                String methodName = StringDecoder2.decode(new byte[] {}, 239);
                String result = (String) klass.getMethod(methodName, String.class, String.class).invoke(klass, k, StringDecoder2.decode(new byte[] {}, 59));
                return result;
            } catch (Exception e) {
                String tag = StringDecoder2.decode(new byte[] {}, 27);
                String msg = StringDecoder2.decode(new byte[] {}, 195);
                DebugLog.logError(tag, msg + e.getMessage());
            }
        } catch (Throwable th) {
        }
        // Reached only when the reflective call threw; a successful call returns its own result,
        // even null.
        return defVal;
    }

    /**
     * Static synchronized, so concurrent first loads cannot register the same observer twice; each
     * observer is created at most once and never unregistered.
     */
    private static synchronized void registerObserver(Context ctx, int type, String key) {
        switch (type) {
            // Type 0 watches the URI and its descendants; types 1 and 2 watch only their exact
            // URI.
            case 0:
                if (globalObserver == null) {
                    globalObserver = new SettingObserver(instance, 0, null);
                    Uri uri = Uri.parse(StringDecoder2.decode(new byte[] {}, 167));
                    ctx.getContentResolver().registerContentObserver(uri, true, globalObserver);
                }
                break;
            case 1:
                if (keyObserver == null) {
                    keyObserver = new SettingObserver(instance, 1, key);
                    // The watched URI is a fixed prefix followed by the key, so only the key from
                    // the first registration is ever observed.
                    Uri uri = Uri.parse(StringDecoder.decodeString(new byte[] {}, 192) + key);
                    ctx.getContentResolver().registerContentObserver(uri, false, keyObserver);
                }
                break;
            case 2:
                if (packageObserver == null) {
                    packageObserver = new SettingObserver(instance, 2, key);
                    // The watched URI ends with this app's own package name, so the key passed in
                    // is only kept in the observer.
                    String uriStr = StringDecoder.decodeString(new byte[] {}, 243) + ctx.getPackageName();
                    Uri uri = Uri.parse(uriStr);
                    ctx.getContentResolver().registerContentObserver(uri, false, packageObserver);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts without waiting; the observers call this directly, while loads go through sendAndWait.
     * Requires startWorker to have run, because workerHandler is dereferenced.
     */
    public void sendMessage(int type, String arg) {
        Message msg = workerHandler.obtainMessage();
        msg.what = 11;
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder2.decode(new byte[] {}, 3), type);
        // Only types 1, 2 and 6 attach the argument; for other types the handler reads a missing
        // string and passes null to the store.
        switch (type) {
            case 1:
            case 2:
            case 6:
                bundle.putString(StringDecoder.decodeString(new byte[] {}, 167), arg);
                break;
        }
        msg.setData(bundle);
        workerHandler.sendMessage(msg);
    }

    /**
     * A cache hit returns without any store query. On a miss it blocks for up to two seconds, then
     * registers the change observer so later updates arrive without blocking.
     */
    public String loadFirstValue() {
        String cached = firstValue;
        if (cached != null) {
            countEvent(0, cached);
            return firstValue;
        }

        sendAndWait(0, null);
        // Checked outside registerObserver's lock as a fast path; the method checks again under
        // its lock.
        if (globalObserver == null) {
            registerObserver(appContext, 0, null);
        }    
        countEvent(0, firstValue);
        return firstValue;
    }

    /**
     * Works like loadFirstValue for type 1, sending one decoded key as the query argument and
     * registering the key observer with another decoded key.
     */
    public String loadSecondValue() {
        String cached = secondValue;
        if (cached != null) {
            countEvent(1, cached);
            return secondValue;
        }
   
        String key = StringDecoder2.decode(new byte[] {}, 198);
        sendAndWait(1, key);
        if (keyObserver == null) {
            registerObserver(appContext, 1, StringDecoder2.decode(new byte[] {}, 164));
        }
        countEvent(1, secondValue);
        return secondValue;
    }

    /**
     * Queries on every call and is not counted; if the wait times out, it returns whatever the
     * field held before.
     */
    public String loadFourthValue() {
        sendAndWait(4, null);    
        return fourthValue;
    }

    public static String setFirstValue(String _firstValue) {
        return firstValue = _firstValue;
    }

    public static String setSecondValue(String _secondValue) {
        return secondValue = _secondValue;
    }

    public static String setThirdValue(String _thirdValue) {
        return thirdValue = _thirdValue;
    }

    public static String setFourthValue(String _fourthValue) {
        return fourthValue = _fourthValue;
    }

    public static int setHitCount0(int _hitCount0) {
        return hitCount0 = _hitCount0;
    }

    public static int setMissCount0(int _missCount0) {
        return missCount0 = _missCount0;
    }

    public static int setHitCount1(int _hitCount1) {
        return hitCount1 = _hitCount1;
    }

    public static int setMissCount1(int _missCount1) {
        return missCount1 = _missCount1;
    }

    public static int setHitCount2(int _hitCount2) {
        return hitCount2 = _hitCount2;
    }

    public static int setMissCount2(int _missCount2) {
        return missCount2 = _missCount2;
    }

    public static int setHitCount8(int _hitCount8) {
        return hitCount8 = _hitCount8;
    }

    public static int setMissCount8(int _missCount8) {
        return missCount8 = _missCount8;
    }

    public static int setHitCount9(int _hitCount9) {
        return hitCount9 = _hitCount9;
    }

    public static int setMissCount9(int _missCount9) {
        return missCount9 = _missCount9;
    }

    public static int setHitCount10(int _hitCount10) {
        return hitCount10 = _hitCount10;
    }

    public static int setMissCount10(int _missCount10) {
        return missCount10 = _missCount10;
    }

    /**
     * Gives an instance only after verification succeeds; otherwise it returns null without
     * creating or scheduling anything.
     */
    public static SettingsManager tryGetInstance(Context ctx) {
        if (!isVerified()) {
            return null;
        }
        return getInstance(ctx);
    }

    public static String keepValue(String value) {
        return value;
    }

    public static String keepString(String value) {
        return value;
    }

    /**
     * Must not run on the worker thread: the message could not be handled until the wait ended, so
     * the call would always time out.
     */
    private void sendAndWait(int type, String arg) {
        synchronized (lock) {
            sendMessage(type, arg);
            long t = SystemClock.uptimeMillis();
            try {
                // Waits at most 2000 ms. A timeout just returns, so the caller reads whatever the
                // cache holds, and a late result is still stored when the worker gets to it.
                lock.wait(2000);        
            } catch (InterruptedException e) {
                DebugLog.logError(StringDecoder2.decode(new byte[] {}, 55), StringDecoder2.decode(new byte[] {}, 42));
            }
            t = SystemClock.uptimeMillis() - t;
            // Elapsed time is measured with uptimeMillis; a wait woken by notify in time takes
            // under 2000 ms and is not logged.
            if (t >= 2000) {
                DebugLog.logInfo(StringDecoder2.decode(new byte[] {}, 165), StringDecoder.decodeString(new byte[] {}, 38));
            }
        }
    }

    public static ProviderHelper getStore() {
        return store;
    }

    public static Object getLock() {
        return lock;
    }

    public static int getHitCount0() {
        return hitCount0;
    }

    public static int getMissCount0() {
        return missCount0;
    }

    public static int getHitCount1() {
        return hitCount1;
    }

    public static int getMissCount1() {
        return missCount1;
    }

    public static int getHitCount2() {
        return hitCount2;
    }

    public static int getMissCount2() {
        return missCount2;
    }

    public static int getHitCount8() {
        return hitCount8;
    }

    public static int getMissCount8() {
        return missCount8;
    }

    public static int getHitCount9() {
        return hitCount9;
    }

    public static int getMissCount9() {
        return missCount9;
    }

    public static String getFirstValue() {
        return firstValue;
    }

    public static String getSecondValue() {
        return secondValue;
    }

    public static String getThirdValue() {
        return thirdValue;
    }

    public static int getHitCount10() {
        return hitCount10;
    }

    public static int getMissCount10() {
        return missCount10;
    }

    /**
     * Static bridge to the private instance formatter, so the anonymous upload task can call it
     * with an explicit manager.
     */
    public static String formatStats(SettingsManager manager, int hit, int miss, int hit_s, int miss_s) {
        return manager.formatCounts(hit, miss, hit_s, miss_s);
    }

    /**
     * Joins the four counts with three decoded separators; for example, counts 3, 1, 2 and 0 give
     * "3", a separator, "1", a separator, "2", a separator, then "0".
     */
    private String formatCounts(int hit, int miss, int hit_s, int miss_s) {
        return new StringBuffer().append(hit).append(StringDecoder2.decode(new byte[] {}, 155)).append(miss).append(StringDecoder.decodeString(new byte[] {}, 237)).append(hit_s).append(StringDecoder2.decode(new byte[] {}, 249))
                .append(miss_s).toString();
    }

    /**
     * A null value increments the miss counter and any other value the hit counter; for example,
     * countEvent(9, "x") adds one to hitCount9. Types other than 0, 1, 2, 8, 9 and 10 are ignored.
     */
    private static void countEvent(int type, String value) {
        switch (type) {
            case 0:
                if (value == null) {
                    missCount0++;
                } else {
                    hitCount0++;
                }
                break;
            case 1:
                if (value == null) {
                    missCount1++;
                } else {
                    hitCount1++;
                }
                break;
            case 2:
                if (value == null) {
                    missCount2++;
                } else {
                    hitCount2++;
                }
                break;
            case 8:
                if (value == null) {
                    missCount8++;
                } else {
                    hitCount8++;
                }
                break;
            case 9:
                if (value == null) {
                    missCount9++;
                } else {
                    hitCount9++;
                }
                break;
            case 10:
                if (value == null) {
                    missCount10++;
                } else {
                    hitCount10++;
                }
                break;
        }
    }

    /**
     * Public entry to countEvent, used by the worker handler to count the values it stores under
     * types 8, 9 and 10.
     */
    public static void recordEvent(int type, String value) {
        countEvent(type, value);
    }
}
