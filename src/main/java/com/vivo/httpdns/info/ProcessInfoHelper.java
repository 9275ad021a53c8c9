/*
 * Resolves and caches the current process's package name, process name and pid for one Context.
 * getProcessName tries three sources in order: Application.getProcessName on API 28 and later, a
 * reflective static call, then ActivityManager's running-process list matched by pid. It caches
 * the first non-empty answer. getShortProcessName and isMainProcess compare that name with the
 * package name, and buildTagWithProcess uses the short name to decorate a tag. Each cache stores
 * only non-empty or positive values, so a failed lookup is retried on the next call.
 */
package com.vivo.httpdns.info;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import com.vivo.httpdns.log.HttpDnsLogger;

/**
 * 进程辅助类
 */
public final class ProcessInfoHelper {

    private static final String NO_VALUE = null;

    private final Context context;
    private String cachedPackageName = "";
    /**
     * "" means unresolved. It also stays "" when all three lookups fail.
     */
    private String cachedProcessName = "";
    private int cachedPid = 0;
    /**
     * Serializes the three process-name lookups inside getProcessName; no other member uses it.
     */
    private final Object lock = new Object();

    public ProcessInfoHelper(Context context) {
        this.context = context;
    }

    /**
     * Example: a process name with text after the decoded marker yields just that text, and the
     * main process yields "". If the name could not be resolved it is "", indexOf gives -1 and ""
     * is returned.
     */
    public String getShortProcessName() {
        String packageName = getPackageName();
        String processName = getProcessName();

        // 主进程不需要处理
        if (packageName.equals(processName)) {
            return "";
        }

        int index = processName.indexOf(StringDecoder2.decode(new byte[]{}, 86));
        // The test requires index > 0, so a marker at position 0 or no marker returns the whole
        // name.
        if (index > 0) {
            return processName.substring(index + 1);
        }

        return processName;
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(cachedPackageName)) {
            String appPkgName = context.getPackageName();
            if (!TextUtils.isEmpty(appPkgName)) {
                cachedPackageName = appPkgName;
            }
        }
        return cachedPackageName;
    }

    public int getPid() {
        // A pid of 0 or below is treated as not yet read.
        if (cachedPid <= 0) {
            cachedPid = android.os.Process.myPid();
        }
        return cachedPid;
    }

    public String getProcessName() {
        if (TextUtils.isEmpty(cachedProcessName)) {
            // The cache is tested only before taking the lock, so threads that waited on it run
            // the lookups again and each writes the same field.
            synchronized (lock) {
                String processName = getProcessNameFromApi28();
                if (TextUtils.isEmpty(processName)) {
                    processName = getProcessNameFromReflection();
                }
                if (TextUtils.isEmpty(processName)) {
                    processName = getProcessNameFromActivityManager(context);
                }

                if (!TextUtils.isEmpty(processName)) {
                    cachedProcessName = processName;
                }
            }
        }

        return cachedProcessName;
    }

    public boolean isMainProcess() {
        // False when the process name could not be resolved, because "" never equals a non-empty
        // package name.
        return getPackageName().equals(getProcessName());
    }

    public String buildTagWithProcess(String tag) {
        String shortName = getShortProcessName();
        if (TextUtils.isEmpty(shortName)) {
            // The main process, or an unresolved name, gets the tag plus one decoded suffix. Other
            // processes get the tag, a decoded prefix, the short name and a decoded suffix.
            return tag + StringDecoder.decodeString(new byte[]{}, 69);
        }

        return tag + StringDecoder.decodeString(new byte[]{}, 127) + shortName + StringDecoder2.decode(new byte[]{}, 102);
    }

    /**
     * 通过反射获取进程名称
     */
    private static String getProcessNameFromReflection() {
        String className = StringDecoder2.decode(new byte[]{}, 5);
        String methodName = StringDecoder2.decode(new byte[]{}, 176);

        try {
            // Loads the class through Application's class loader without running its static
            // initializers.
            Class<?> processClazz = Class.forName(className, false, Application.class.getClassLoader());
            Method processMethod = processClazz.getDeclaredMethod(methodName);
            processMethod.setAccessible(true);
            // invoke(null) only works for a static method with no parameters. A non-String or
            // empty result falls through to "".
            Object object = processMethod.invoke(null);
            if (object instanceof String) {
                String processName = (String) object;
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 219),
                        StringDecoder2.decode(new byte[]{}, 240),
                        e);
            }
        }
        return "";
    }

    /**
     * 通过API 28进行进程名称获取
     */
    private static String getProcessNameFromApi28() {
        // 如果 API level >= 28可进行此操作
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Application.getProcessName exists from API 28 (P), which is why the SDK check
                // comes first. Below that this method returns "".
                String processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            } catch (Throwable e) {
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 216),
                            StringDecoder2.decode(new byte[]{}, 137),
                            e);
                }
            }
        }
        return "";
    }

    private static String getProcessNameFromActivityManager(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // The pid is matched against each RunningAppProcessInfo entry, and the first entry
            // with that pid supplies the name.
            int pId = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 80));
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    String processName = "";
                    for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                        if (appProcess.pid == pId) {
                            processName = appProcess.processName;
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(processName)) {
                        return processName;
                    }
                }
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 37),
                        StringDecoder2.decode(new byte[]{}, 148),
                        e);
            }
        }
        return "";
    }
}
