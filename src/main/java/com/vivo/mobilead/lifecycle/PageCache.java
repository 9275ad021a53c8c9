/*
 * Records package names passed to preparePage and follows the host app's activity lifecycle. When
 * a recorded package changes while the app is in the foreground, it shows an ActivityTracker
 * titled with that package's app label. All cache reads and writes run on a private HandlerThread
 * through workHandler, and the tracker UI is posted to the main looper. The activity callbacks
 * keep a stack of activity names, a paused flag and the current activity, and the receiver, label
 * and tracker code all depend on that activity. registerLifecycleCallbacks must therefore run
 * before registerReceiver2 can do anything. Showing is throttled by intervalMillis, counted from
 * the last page shown.
 */
package com.vivo.mobilead.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdStateManager;
import com.vivo.mobilead.util.ActivityTracker;
import app.assets.loader.Logger;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class PageCache {

    private static final String TAG = StringDecoder2.decode(new byte[]{}, 97);
    // k-包名 v-缓存时间
    private LinkedHashMap<String, CachedPage> pageCache = new LinkedHashMap<>();
    private HandlerThread handlerThread = new HandlerThread(StringDecoder.decodeString(new byte[]{}, 114));
    private Handler workHandler;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 0, so the first change after startup always passes the interval check.
     */
    private long lastSwitchTime;
    /**
     * 5 * 60 * 1000 = 300000 ms. setIntervalMillis may replace it with any non-negative value.
     */
    private long intervalMillis = 5 * 60 * 1000L;
    private Activity currentActivity;
    private boolean enabled = true;
    private ActivityTracker tracker;
    /**
     * Works as a 0/1 flag. registerReceiver2 increments it only from 0, before attempting
     * registration, and unregisterReceiver2 decrements it only when it is above 0.
     */
    private AtomicInteger registerCount = new AtomicInteger(0);
    private PackageChangeReceiver receiver;

    /**
     * Holds simple class names, not instances, so two live activities of the same class share one
     * entry.
     */
    private final LinkedList<String> activityStack = new LinkedList<>();

    /**
     * Set when the top activity pauses and cleared on any resume. isInForeground reports its
     * inverse.
     */
    private boolean paused = false;
    private Listener listener;

    /**
     * The thread is started before getLooper so that workHandler has a running looper to bind to.
     */
    private PageCache() {
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Cleared first so that setForeground below receives true.
            paused = false;
            if (listener != null) {
                listener.onResumed();
            }

            AdStateManager.getInstance().resume();
            AdStateManager.getInstance().setForeground(!paused);
            // Updated on every resume, so later label lookups, registration and tracker display
            // use the most recently resumed activity.
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only a pause of the last-added activity name marks the app as paused.
            if (isTopActivity(activity)) {
                paused = true;
                if (listener != null) {
                    listener.onPaused();
                }

                AdStateManager.getInstance().pause();
                AdStateManager.getInstance().setForeground(!paused);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Any destroyed activity closes the tracker, not only the one that showed it.
            if (tracker != null) {
                tracker.dismiss();
                tracker = null;
            }
            removeActivity(activity);
        }
    };

    /**
     * The instance, and with it the worker thread, is created on the first getInstance call.
     */
    public static class SingletonHolder {
        private static final PageCache INSTANCE = new PageCache();

        public static PageCache getInstance() {
            return INSTANCE;
        }
    }

    public static PageCache getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 将某个页面的信息放入缓存
     *
     * @param packageName 包名
     */
    public void preparePage(final String packageName) {
        // Checked on the caller's thread when posting, not when the task runs.
        if (!enabled) {
            return;
        }
        workHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                CachedPage cacheTime = pageCache.get(packageName);
                // An existing entry is left untouched, so repeated calls keep the first cache time
                // and do not clear a changed mark.
                if (cacheTime == null) {
                    CachedPage cachedPage = new CachedPage();
                    cachedPage.setPackageName(packageName);
                    cachedPage.setCacheTime(System.currentTimeMillis());
                    cachedPage.setChanged(false);
                    pageCache.put(packageName, cachedPage);
                }
            }
        });
    }

    /**
     * 安装包变化时触发加载，外部接口
     *
     * @param packageName 包名信息
     */
    public void onPackageChanged(final String packageName) {
        workHandler.post(new SafeRunnable() {

            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                // Packages never passed to preparePage are ignored.
                CachedPage old = pageCache.get(packageName);
                if (old == null) {
                    return;
                }
                old.setChanged(true);
                // With the default 300000 ms interval and a page shown at time T, a change at
                // T+200000 is not acted on now. The entry stays marked changed and is picked up by
                // a later scan.
                boolean isRefresh = System.currentTimeMillis() - lastSwitchTime > intervalMillis;
                if (isInForeground() && isRefresh) {
                    try {
                        Iterator<Map.Entry<String, CachedPage>> iterator = pageCache.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, CachedPage> next = iterator.next();
                            CachedPage cacheTime = next.getValue();
                            if (!cacheTime.isChanged()) {
                                continue;
                            }

                            String key = next.getKey();
                            // Each changed entry is dropped whether it is then shown or skipped as
                            // stale. The old iterator is not advanced after this removal, because
                            // the code either restarts the scan or breaks.
                            removeFromCache(key);
                            // 加载10分钟使用过的
                            if (System.currentTimeMillis() - cacheTime.getCacheTime() > 10 * 60 * 1000L) {
                                // the map was modified, so scan it again from the start
                                iterator = pageCache.entrySet().iterator();
                                // For example, an entry cached at 0 and reached at 700000 exceeds
                                // 600000 ms, so it is discarded without being shown.
                                continue;
                            }
                            // Only a page that is actually shown restarts the throttle. Stale
                            // drops do not.
                            lastSwitchTime = System.currentTimeMillis();
                            loadPage(key);
                            // At most one page is shown per change event.
                            break;
                        }
                    } catch (Exception e) {
                        String msg = StringDecoder.decodeString(new byte[]{}, 147) + e.getMessage();
                        Logger.error(StringDecoder.decodeString(new byte[]{}, 152), msg);
                    }

                    // Once every prepared package has been consumed, the receiver is removed. Only
                    // another registerReceiver2 call restores it.
                    if (pageCache.size() == 0) {
                        unregisterReceiver2();
                    }
                }
            }
        });
    }

    /**
     * Returns the most recently added activity name, or "" when the stack is empty.
     */
    public String getTopActivityName() {
        if (activityStack.isEmpty()) {
            return "";
        }

        return activityStack.getLast();
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isInForeground() {
        return !paused;
    }

    public void setIntervalMillis(long intervalMillis) {
        // Negative values are rejected. With zero, the throttle passes once at least one
        // millisecond has passed since the last page.
        if (intervalMillis < 0) {
            return;
        }

        this.intervalMillis = intervalMillis;
    }

    public void setEnabled(boolean enabled) {
        // Gates only preparePage and registerReceiver2. Entries already cached are still handled
        // by onPackageChanged.
        this.enabled = enabled;
    }

    public void unregisterReceiver2() {

        // With no resumed activity there is no context to unregister from, and the count is left
        // unchanged.
        if (currentActivity == null) {
            return;
        }

        int count = registerCount.get();
        if (count > 0) {
            // Decremented before unregistering is attempted, so a failed unregister still clears
            // the flag.
            registerCount.decrementAndGet();

            try {
                currentActivity.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                Logger.error(TAG, StringDecoder2.decode(new byte[]{}, 215));
            }
        }
    }

    public void loadPage(final String packageName) {
        // Checked on the caller's thread. The tracker itself is created later on the main thread.
        if (currentActivity == null) {
            return;
        }
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // An empty label means the package could not be resolved or no activity is
                    // known, and nothing is shown.
                    String title = getAppLabel(packageName);
                    if (TextUtils.isEmpty(title)) {
                        return;
                    }
                    // 移除已有
                    if(tracker != null) {
                        tracker.dismiss();
                    }
                    // Bound to whichever activity is current when this runs on the main thread.
                    tracker = new ActivityTracker(currentActivity);
                    tracker.show(packageName, title);
                } catch (Exception e) {
                    Logger.error(StringDecoder.decodeString(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 142));
                }

            }
        });
    }

    private void removeFromCache(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        pageCache.remove(packageName);
    }

    /**
     * Any lookup failure, such as a package that is not installed, yields "".
     */
    private String getAppLabel(String packageName) {
        if(currentActivity == null) {
            return "";
        }

        Context context = currentActivity.getApplicationContext();

        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                return packageManager.getApplicationLabel(applicationInfo).toString();
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public Activity getActivity() {
        return currentActivity;
    }

    public void registerLifecycleCallbacks(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Called on the main thread from the lifecycle callbacks. onResumed fires on every resume, and
     * onPaused fires only when the top activity pauses.
     */
    public interface Listener {

        void onResumed();

        void onPaused();
    }

    private void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.getClass() == null) {
            return;
        }

        if (TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }

        String tag = activity.getClass().getSimpleName();
        // Removes the name even when another instance of the same class is still alive, because
        // addActivity stores each name once.
        activityStack.remove(tag);
    }

    /**
     * Returns the live list, not a copy.
     */
    public LinkedList<String> getActivityStack() {
        return activityStack;
    }

    private void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.getClass() == null) {
            return;
        }

        if (TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }

        String tag = activity.getClass().getSimpleName();
        // Duplicates are skipped, so the order reflects when each class was first created.
        if (!activityStack.contains(tag)) {
            activityStack.add(tag);
        }
    }

    public boolean isTopActivity(Activity activity) {

        // Returns true when the stack is empty or the activity's name cannot be read, so such
        // pauses still count as leaving the foreground.
        if (activityStack.size() == 0) {
            return true;
        }

        if (activity == null) {
            return true;
        }
        if (activity.getClass() == null) {
            return true;
        }

        if (TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return true;
        }
        String tag = activity.getClass().getSimpleName();
        // Compares with the last entry, which is the most recently first-created class, not
        // necessarily the visible one.
        return tag.equals(activityStack.get(activityStack.size() - 1));
    }

    public void registerReceiver2() {

        if (!enabled) {
            return;
        }

        if (currentActivity == null) {
            return;
        }

        workHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The check and the increment both run on the worker thread, so repeated posts
                // register at most once while the flag is set.
                if (registerCount.get() != 0) {
                    return;
                }
                registerCount.incrementAndGet();

                IntentFilter filter = new IntentFilter();
                filter.addAction(StringDecoder.decodeString(new byte[]{}, 196));
                filter.addDataScheme(StringDecoder.decodeString(new byte[]{}, 157));
                receiver = new PackageChangeReceiver();
                try {
                    // From API 26 the overload that takes flags is used, and RECEIVER_EXPORTED
                    // lets broadcasts from outside the app reach the receiver.
                    if (Build.VERSION.SDK_INT >= 26) {
                        currentActivity.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
                    } else {
                        currentActivity.getApplicationContext().registerReceiver(receiver, filter);
                    }
                } catch (Exception e) {
                    Logger.error(StringDecoder.decodeString(new byte[]{}, 221), StringDecoder.decodeString(new byte[]{}, 85));
                }
            }
        });

    }
}
