/*
 * Reads the app's own installed APK through reflection and copies its declared components and
 * metadata into a ManifestData. load resolves the ApplicationInfo, builds a parser and picks a
 * parse method by SDK level, and parses the APK at sourceDir. It then reads five fields of the
 * parsed package object and hands each one to an add helper. The helpers turn component objects
 * into ActivityEntry or ComponentInfo records. Any reflection failure is logged, and load returns
 * null instead of throwing.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.ManifestData;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ComponentLoader {
    public static ManifestData load(Context context) {
        boolean isOldVersion;
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e2) {
            // handled by the null check below
        }
        // An unknown package leaves appInfo null, so load returns null without attempting any
        // parsing.
        if (appInfo == null) {
            return null;
        }
        try {
            ManifestData data = new ManifestData();
            if (Build.VERSION.SDK_INT < 21) {
                isOldVersion = true;
            } else {
                isOldVersion = false;
            }
            // Parses the installed APK by reflection; the constructor and parse method differ before API 21
            Object packageParser = createInstance(StringDecoder2.decode(new byte[0], 40), isOldVersion ? new Class[]{String.class} : null, isOldVersion ? new Object[]{appInfo.sourceDir} : null);
            Method parsePackage = isOldVersion ? findMethod(packageParser, StringDecoder2.decode(new byte[0], 222), File.class, String.class, DisplayMetrics.class, Integer.TYPE) : findMethod(packageParser, StringDecoder2.decode(new byte[0], 103), File.class, Integer.TYPE);
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            // The trailing int argument is 0 in both branches, and default DisplayMetrics are
            // passed only to the older signature.
            Object packageObj = isOldVersion ? parsePackage.invoke(packageParser, new Object[]{new File(appInfo.sourceDir), appInfo.sourceDir, metrics, 0}) : parsePackage.invoke(packageParser, new Object[]{new File(appInfo.sourceDir), 0});
            // Both lists go through addActivities, and the boolean sends the second list's entries
            // to addReceiver instead of addActivity.
            addActivities(data, findDeclaredField(packageObj, StringDecoder.decodeString(new byte[0], 88)).get(packageObj), false);
            addActivities(data, findDeclaredField(packageObj, StringDecoder2.decode(new byte[0], 77)).get(packageObj), true);
            addServices(data, findDeclaredField(packageObj, StringDecoder2.decode(new byte[0], 0)).get(packageObj));
            // This field is cast to a list of strings, and addNames wraps each one as a
            // ComponentInfo.
            addNames(data, (ArrayList) findDeclaredField(packageObj, StringDecoder.decodeString(new byte[0], 6)).get(packageObj));
            addBundle(data, (Bundle) findDeclaredField(packageObj, StringDecoder.decodeString(new byte[0], 199)).get(packageObj));
            return data;
        } catch (Exception e) {
            LOG.e(StringDecoder.decodeString(new byte[0], 225), StringDecoder2.decode(new byte[0], 252), e);
            return null;
        }
    }

    /**
     * Looks up public fields only, including inherited ones, whereas findDeclaredField searches
     * fields declared on the runtime class itself.
     */
    private static Field findPublicField(Object obj, String str) throws NoSuchFieldException {
        Field field = obj.getClass().getField(str);
        field.setAccessible(true);
        return field;
    }

    /**
     * Each list element must hold an ActivityInfo in a declared field and a list of IntentFilter
     * in a public field. A null list adds nothing, and a null filter list yields an entry with no
     * filters.
     */
    private static void addActivities(ManifestData manifestData, Object obj, Boolean bool) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Object> list = (ArrayList) obj;
        if (list != null) {
            for (Object obj2 : list) {
                ActivityInfo activityInfo = (ActivityInfo) findDeclaredField(obj2, StringDecoder.decodeString(new byte[0], 137)).get(obj2);
                ActivityEntry activityEntry = new ActivityEntry(activityInfo.name);
                activityEntry.setTheme(activityInfo.theme);
                ArrayList filters = (ArrayList) findPublicField(obj2, StringDecoder2.decode(new byte[0], 44)).get(obj2);
                if (filters != null) {
                    for (IntentFilter intentFilter : (ArrayList<IntentFilter>) filters) {
                        activityEntry.addFilter(intentFilter);
                    }
                }
                // bool is a boxed Boolean, so a null argument would throw on unboxing; both call
                // sites pass literals.
                if (bool) {
                    manifestData.addReceiver(activityEntry);
                } else {
                    manifestData.addActivity(activityEntry);
                }
            }
        }
    }

    /**
     * Only the service name is kept; the rest of each ServiceInfo is dropped.
     */
    private static void addServices(ManifestData manifestData, Object obj) throws IllegalAccessException, NoSuchFieldException {
        ArrayList list = (ArrayList) obj;
        if (list != null) {
            for (Object obj2 : list) {
                ServiceInfo serviceInfo = (ServiceInfo) findDeclaredField(obj2, StringDecoder.decodeString(new byte[0], 49)).get(obj2);
                manifestData.addService(new ComponentInfo(serviceInfo.name));
            }
        }
    }

    private static void addNames(ManifestData manifestData, ArrayList<String> arrayList) {
        if (arrayList != null) {
            for (String name : arrayList) {
                manifestData.addName(new ComponentInfo(name));
            }
        }
    }

    /**
     * A null bundle skips setMetaData, leaving whatever metadata manifestData already holds.
     */
    private static void addBundle(ManifestData manifestData, Bundle bundle) {
        if (bundle != null) {
            manifestData.setMetaData(bundle);
        }
    }

    /**
     * A null parameter-type array selects the no-argument constructor and a null argument array
     * calls it with no arguments. For example, on API 21 and later both are null; before API 21
     * they are the String class and sourceDir.
     */
    private static Object createInstance(String str, Class<?>[] clsArr, Object[] objArr) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName(str);
        Constructor<?> declaredConstructor = clsArr == null ? cls.getDeclaredConstructor(new Class[0]) : cls.getDeclaredConstructor(clsArr);
        return objArr == null ? declaredConstructor.newInstance(new Object[0]) : declaredConstructor.newInstance(objArr);
    }

    /**
     * Searches only methods declared on the runtime class itself, not superclasses; setAccessible
     * allows invoking non-public ones.
     */
    private static Method findMethod(Object obj, String str, Class... clsArr) throws NoSuchMethodException {
        Method declaredMethod = obj.getClass().getDeclaredMethod(str, clsArr);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    /**
     * Returns a field declared on the runtime class, made accessible so private fields can be
     * read.
     */
    private static Field findDeclaredField(Object obj, String str) throws NoSuchFieldException {
        Field declaredField = obj.getClass().getDeclaredField(str);
        if (declaredField == null) {
            declaredField = obj.getClass().getField(str);
        }
        declaredField.setAccessible(true);
        return declaredField;
    }
}
