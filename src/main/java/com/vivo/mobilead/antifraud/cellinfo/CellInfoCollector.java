package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.vivo.mobilead.antifraud.crash.AppContextHolder;
import com.vivo.mobilead.antifraud.codec.ReflectionHelper;
import com.vivo.mobilead.antifraud.codec.StringCodec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * Gathers the current serving cell's identifiers into a map of strings. collectCellInfo is the
 * entry point: it checks two permissions, gets a CellLocation through getCellLocation (which finds
 * services and methods by reflection), falls back to phoneService, then writes either GSM-style
 * fields (cid, lac) or CDMA fields (base station, network, system, latitude, longitude). Almost
 * every reflective step catches its own exceptions, so a failure usually shows up as a null
 * location and an empty or partial map rather than a throw.
 */
public final class CellInfoCollector {
    /**
     * Fetched once in the constructor by a reflective single-String call on the application
     * context with TELEPHONY_SERVICE; stays null if no context was held or the call threw, and
     * then collectCellInfo skips its last fallback.
     */
    private Object phoneService = null;
    /**
     * Stays null when AppContextHolder had no context at construction; getSystemServiceObject then
     * returns null, and collectCellInfo's getPackageManager call throws, which is caught and gives
     * the single error entry with an empty value.
     */
    private Context context = null;

    /**
     * Construction never throws; any failure leaves both fields null.
     */
    public CellInfoCollector() {
        try {
            Context appContext = AppContextHolder.appContext;
            if (appContext != null) {
                this.context = appContext;
                this.phoneService = ReflectionHelper.invoke(appContext, StringCodec.decode(StringDecoder2.decode(new byte[0], 212)), new Class[]{String.class}, new Object[]{Context.TELEPHONY_SERVICE});
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Looks up a method declared on the object's own runtime class (inherited methods are not
     * found) with an empty parameter list, then unboxes its Integer result. The lookup ignores
     * args, so callers pass none; a null return would throw on unboxing.
     */
    private static int invokeIntMethod(Object target, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method declaredMethod = target.getClass().getDeclaredMethod(methodName, new Class[0]);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        return ((Integer) declaredMethod.invoke(target, args)).intValue();
    }

    /**
     * Turns a list of cell info objects into a CellLocation. Each element is tested against four
     * classes loaded by decoded names; a match gives idx 1 to 3, read into a GsmCellLocation, or
     * 4, read into a CdmaCellLocation. The loop stops at the first element whose identity object
     * is non-null and whose field reads all succeed; an element that throws is skipped.
     */
    private CellLocation cellLocationFromList(List<?> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
        GsmCellLocation gsmCellLocation = null;
        CdmaCellLocation cdmaCellLocation = null;
        // idx holds the match of the last element examined and, after the loop, picks which of the
        // two locations is returned.
        int idx = 0;
        int rnc;
        int cid;

        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            if (obj != null) {
                try {
                    // All four classes are loaded again for each element; a failed load throws
                    // into the catch below and that element is skipped.
                    Class<?> firstClass = systemClassLoader.loadClass(StringCodec.decode(StringDecoder.decodeString(new byte[0], 140)));
                    Class<?> secondClass = systemClassLoader.loadClass(StringCodec.decode(StringDecoder.decodeString(new byte[0], 207)));
                    Class<?> thirdClass = systemClassLoader.loadClass(StringCodec.decode(StringDecoder2.decode(new byte[0], 9)));
                    Class<?> cdmaClass = systemClassLoader.loadClass(StringCodec.decode(StringDecoder2.decode(new byte[0], 111)));
                    // The tests run in order, so an object that is an instance of several classes
                    // gets the lowest index.
                    idx = firstClass.isInstance(obj) ? 1 : secondClass.isInstance(obj) ? 2 : thirdClass.isInstance(obj) ? 3 : cdmaClass.isInstance(obj) ? 4 : 0;
                    if (idx > 0) {
                        // Calls a no-argument method on the matched object to get the identity
                        // object that the int fields are read from.
                        Object identity = invokeMethod(idx == 1 ? firstClass.cast(obj) : idx == 2 ? secondClass.cast(obj) : idx == 3 ? thirdClass.cast(obj) : cdmaClass.cast(obj), StringCodec.decode(StringDecoder.decodeString(new byte[0], 161)));
                        if (identity != null) {
                            if (idx == 4) {
                                cdmaCellLocation = new CdmaCellLocation();
                                int systemId = invokeIntMethod(identity, StringCodec.decode(StringDecoder2.decode(new byte[0], 197)));
                                int networkId = invokeIntMethod(identity, StringCodec.decode(StringDecoder2.decode(new byte[0], 53)));
                                int baseStationId = invokeIntMethod(identity, StringCodec.decode(StringDecoder.decodeString(new byte[0], 185)));
                                int longitude = invokeIntMethod(identity, StringCodec.decode(StringDecoder2.decode(new byte[0], 86)));

                                // setCellLocationData takes base station id, latitude, longitude,
                                // system id and network id in that order, so the value read inline
                                // here fills the latitude slot and the earlier read fills the
                                // longitude slot.
                                cdmaCellLocation.setCellLocationData(baseStationId, invokeIntMethod(identity, StringCodec.decode(StringDecoder.decodeString(new byte[0], 34))), longitude, systemId, networkId);
                                break;
                            } else {
                                // idx 3 reads its two values through other method names than idx 1
                                // and 2, but both branches feed the same setLacAndCid call.
                                if (idx == 3) {
                                    rnc = invokeIntMethod(identity, StringCodec.decode(StringDecoder.decodeString(new byte[0], 184)));
                                    cid = invokeIntMethod(identity, StringCodec.decode(StringDecoder2.decode(new byte[0], 65)));
                                    gsmCellLocation = new GsmCellLocation();
                                } else {
                                    rnc = invokeIntMethod(identity, StringCodec.decode(StringDecoder.decodeString(new byte[0], 83)));
                                    cid = invokeIntMethod(identity, StringCodec.decode(StringDecoder.decodeString(new byte[0], 163)));
                                    gsmCellLocation = new GsmCellLocation();
                                }
                                // The first value goes into the LAC slot, the second into the CID
                                // slot.
                                gsmCellLocation.setLacAndCid(rnc, cid);
                                break;
                            }
                        }
                    }
                } catch (Exception unused) {
                }
            }
        }
        if (idx == 4) {
            return cdmaCellLocation;
        }
        return gsmCellLocation;
    }

    /**
     * Calls a decoded single-String method on the application context, passing serviceName;
     * returns null when context is null or the call throws.
     */
    private Object getSystemServiceObject(String serviceName) {
        try {
            Context context = this.context;
            if (context != null) {
                return ReflectionHelper.invoke(context.getApplicationContext(), StringCodec.decode(StringDecoder2.decode(new byte[0], 107)), new Class[]{String.class}, new Object[]{serviceName});
            }
        } catch (Exception unused) {
        }
        return null;
    }

    /**
     * Maps detectPhoneType's result to a decoded service name: 0, 1 and 2 each have their own
     * name, while -1001 gives null. Lines for 0 and 1 decode at the shared return, 2 decodes
     * inline; each path decodes once.
     */
    private Object getPhoneService() {
        int phoneType = detectPhoneType();
        String str;
        if (phoneType == 0) {
            str = StringDecoder2.decode(new byte[0], 109);
        } else if (phoneType != 1) {
            return phoneType != 2 ? null : getSystemServiceObject(StringCodec.decode(StringDecoder.decodeString(new byte[0], 61)));
        } else {
            str = StringDecoder2.decode(new byte[0], 254);
        }
        return getSystemServiceObject(StringCodec.decode(str));
    }

    /**
     * Chooses the class name by detectPhoneType just as getPhoneService chooses a service; for
     * -1001 no name is chosen. Every exception from the load is caught and yields null.
     */
    private Class<?> loadTelephonyClass() {
        ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
        int phoneType = detectPhoneType();
        String str = null;
        if (phoneType == 0) {
            str = StringCodec.decode(StringDecoder.decodeString(new byte[0], 20));
        } else if (phoneType != 1) {
            if (phoneType == 2) {
                str = StringCodec.decode(StringDecoder2.decode(new byte[0], 150));
            }
        } else {
            str = StringCodec.decode(StringDecoder.decodeString(new byte[0], 102));
        }
        try {
            return systemClassLoader.loadClass(str);
        } catch (Exception unused) {
            return null;
        }
    }

    // 1 or 2 when one of the probed classes exists, 0 when neither does, -1001 when access is denied.
    private static int detectPhoneType() {
        try {
            // The second probe runs only if the first throws; a SecurityException from the first
            // probe falls into the generic catch, so -1001 can only come from the second.
            Class.forName(StringCodec.decode(StringDecoder.decodeString(new byte[0], 16)));
            return 1;
        } catch (Exception unused) {
            try {
                Class.forName(StringCodec.decode(StringDecoder2.decode(new byte[0], 248)));
                return 2;
            } catch (SecurityException unused2) {
                return -1001;
            } catch (Exception unused3) {
                return 0;
            }
        }
    }

    /**
     * Parameter types come from the runtime classes of args, so a null argument throws
     * NullPointerException; only Integer is mapped to a primitive, other wrappers are searched as
     * their boxed class.
     */
    private static Object invokeMethod(Object target, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> targetClass = target.getClass();
        Class<?>[] paramTypes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            paramTypes[i] = args[i].getClass();
            // Boxed Integer arguments are looked up as int parameters.
            if (paramTypes[i] == Integer.class) {
                paramTypes[i] = Integer.TYPE;
            }
        }
        Method declaredMethod = targetClass.getDeclaredMethod(methodName, paramTypes);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        return declaredMethod.invoke(target, args);
    }

    /**
     * Tries up to five reflective calls, each only while the result is still null: the decoded
     * method with no argument, with int 0, with int 1, a second method with int 1, and last a
     * list-returning method whose result goes through cellLocationFromList. The service and class
     * names both follow detectPhoneType.
     */
    private CellLocation getCellLocation() {
        try {
            int phoneType = detectPhoneType();
            Object service = null;
            if (phoneType != 0) {
                if (phoneType != 1) {
                    if (phoneType == 2) {
                        service = getSystemServiceObject(StringCodec.decode(StringDecoder2.decode(new byte[0], 140)));
                    }
                } else {
                    service = getSystemServiceObject(StringCodec.decode(StringDecoder.decodeString(new byte[0], 112)));
                }
            } else {
                service = getSystemServiceObject(StringCodec.decode(StringDecoder2.decode(new byte[0], 49)));
            }
            if (service == null) {
                return null;
            }

            // If loadTelephonyClass returns null, isInstance throws NullPointerException, which
            // the outer catch turns into a null return.
            Class<?> telephonyClass = loadTelephonyClass();
            Object result = null;
            if (telephonyClass.isInstance(service)) {
                Object target = telephonyClass.cast(service);
                String methodName = StringCodec.decode(StringDecoder2.decode(new byte[0], 206));
                try {
                    result = invokeMethod(target, methodName);
                } catch (Exception ignored) {
                }
                if (result == null) {
                    try {
                        // 0 and 1 box to Integer and are looked up as int parameters; both calls
                        // share one try, so if the call with 0 throws, the call with 1 is skipped.
                        result = invokeMethod(target, methodName, 0);
                        if (result == null) {
                            result = invokeMethod(target, methodName, 1);
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (result == null) {
                    try {
                        result = invokeMethod(target, StringCodec.decode(StringDecoder.decodeString(new byte[0], 252)), 1);
                    } catch (Exception ignored) {
                    }
                }
                if (result == null) {
                    List list = null;
                    try {
                        list = (List) invokeMethod(target, StringCodec.decode(StringDecoder.decodeString(new byte[0], 255)));
                    } catch (Exception ignored) {
                    }
                    result = cellLocationFromList(list);
                }
            }
            // A result that is not a CellLocation throws ClassCastException here, caught below, so
            // null is returned.
            if (result != null) {
                return (CellLocation) result;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns an empty map when neither permission is granted or no location is found, a single
     * error entry with an empty value when a PackageManager step throws, and otherwise a type
     * entry plus the fields of the location's kind.
     */
    public final HashMap<String, String> collectCellInfo() {
        String lastKey;
        String lastValue;
        String errorValue;

        HashMap<String, String> map = new HashMap<>();
        PackageManager packageManager;
        try {
            packageManager = this.context.getPackageManager();
        } catch (Exception e) {
            map.put(StringDecoder.decodeString(new byte[0], 68), "");
            return map;
        }
        String permission = StringDecoder.decodeString(new byte[0], 67);
        int firstPermission;
        try {
            firstPermission = packageManager.checkPermission(permission, this.context.getPackageName());
        } catch (Exception e) {
            map.put(StringDecoder.decodeString(new byte[0], 68), "");
            return map;
        }
        String otherPermission = StringDecoder.decodeString(new byte[0], 240);
        try {
            int secondPermission = packageManager.checkPermission(otherPermission, this.context.getPackageName());
            // checkPermission returns 0 (PERMISSION_GRANTED) when held, so collection goes on if
            // at least one of the two permissions is granted.
            if (firstPermission != 0 && secondPermission != 0) {
                return map;
            }
            // Decoded before the lookup so the catch below can use it; the earlier error entries
            // use an empty value instead.
            errorValue = StringCodec.decode(StringDecoder.decodeString(new byte[0], 218));
        } catch (Exception e) {
            map.put(StringDecoder.decodeString(new byte[0], 68), "");
            return map;
        }
        try {
            CellLocation cellLocation = getCellLocation();
            // The constructor's service is used only when the reflective search gave nothing.
            if (cellLocation == null && this.phoneService != null) {
                cellLocation = (CellLocation) ReflectionHelper.invokeNoArgs(this.phoneService, StringCodec.decode(StringDecoder2.decode(new byte[0], 89)));
            }
            if (cellLocation == null) {
                return map;
            }

            if (cellLocation instanceof GsmCellLocation) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;

                map.put(StringDecoder2.decode(new byte[0], 125), StringCodec.decode(StringDecoder.decodeString(new byte[0], 41)));
                // A GSM result yields three entries in total: type, cid and lac; a CDMA result
                // yields seven.
                map.put(StringCodec.decode(StringDecoder.decodeString(new byte[0], 250)), String.valueOf(gsmCellLocation.getCid()));
                lastKey = StringCodec.decode(StringDecoder.decodeString(new byte[0], 249));
                lastValue = String.valueOf(gsmCellLocation.getLac());
            } else {
                // Any other CellLocation subclass yields an empty map.
                if (!(cellLocation instanceof CdmaCellLocation)) {
                    return map;
                }

                map.put(StringDecoder2.decode(new byte[0], 33), StringCodec.decode(StringDecoder2.decode(new byte[0], 119)));
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;

                map.put(StringCodec.decode(StringDecoder.decodeString(new byte[0], 146)), String.valueOf(cdmaCellLocation.getBaseStationId()));
                map.put(StringCodec.decode(StringDecoder.decodeString(new byte[0], 100)), String.valueOf(cdmaCellLocation.getNetworkId()));
                map.put(StringCodec.decode(StringDecoder2.decode(new byte[0], 84)), String.valueOf(cdmaCellLocation.getSystemId()));
                map.put(StringCodec.decode(StringDecoder2.decode(new byte[0], 156)), String.valueOf(cdmaCellLocation.getBaseStationLatitude()));
                lastKey = StringCodec.decode(StringDecoder.decodeString(new byte[0], 122));
                lastValue = String.valueOf(cdmaCellLocation.getBaseStationLongitude());
            }
            map.put(lastKey, lastValue);
        } catch (Exception e) {
            // Entries put before the exception stay in the map alongside this error entry.
            map.put(StringDecoder.decodeString(new byte[0], 68), errorValue);
        }

        return map;
    }
}
