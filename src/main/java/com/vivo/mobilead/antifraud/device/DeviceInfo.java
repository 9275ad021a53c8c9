package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.antifraud.cellinfo.AppSignatureInfo;
import com.vivo.mobilead.antifraud.cellinfo.CellInfoCollector;
import com.vivo.mobilead.antifraud.cellinfo.DeviceStateChecker;
import com.vivo.mobilead.antifraud.cellinfo.FieldCollector;
import com.vivo.mobilead.antifraud.cellinfo.ProcessUidReader;
import com.vivo.mobilead.antifraud.cellinfo.SensorInfoCollector;
import com.vivo.mobilead.antifraud.cellinfo.StickyBroadcastReader;
import com.vivo.mobilead.antifraud.cellinfo.SystemPropsReader;
import com.vivo.mobilead.antifraud.crash.AppContextHolder;
import com.vivo.mobilead.identifier.IdentifierManager;

import org.json.JSONObject;

/**
 * The anti-fraud device info: the collectors' pieces in one JSON text. Scene bit 1 adds the OAID,
 * bit 2 the deeper field scan. A collector that fails leaves its piece out.
 */
public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    private interface Piece {
        Object get() throws Exception;
    }

    private static void add(ResultCallback info, String key, Piece piece) {
        try {
            Object value = piece.get();
            if (value != null) {
                info.put(key, value instanceof java.util.Map ? new JSONObject((java.util.Map<?, ?>) value)
                        : value instanceof java.util.List ? new org.json.JSONArray((java.util.List<?>) value) : value);
            }
        } catch (Throwable ignored) {
        }
    }

    public String getDeviceInfo(int scene) {
        Context context = AppContextHolder.context;
        if (context == null) {
            return "";
        }
        ResultCallback info = new ResultCallback();
        add(info, "ids", () -> {
            DeviceIdProvider2.getInstance().fillInfo(info);
            return null;
        });
        add(info, "storage", () -> {
            com.vivo.mobilead.antifraud.cellinfo.DeviceInfo.collectStorageInfo(info);
            return null;
        });
        add(info, "uid", () -> {
            ProcessUidReader.reportUidInfo(info);
            return null;
        });
        add(info, "display", com.vivo.mobilead.antifraud.cellinfo.DeviceInfo::getDisplayInfo);
        add(info, "screen", com.vivo.mobilead.antifraud.cellinfo.DeviceInfo::getScreenSize);
        add(info, "screenOn", com.vivo.mobilead.antifraud.cellinfo.DeviceInfo::isScreenOn2);
        add(info, "props", SystemPropsReader::getSystemProperties);
        add(info, "fields", () -> FieldCollector.collectFields((scene & 2) != 0));
        add(info, "sensors", SensorInfoCollector::getSensorInfos);
        add(info, "battery", StickyBroadcastReader::readIntExtras);
        add(info, "cell", () -> new CellInfoCollector().collectCellInfo());
        add(info, "apk", AppSignatureInfo::getApkInfo);
        add(info, "targetSdk", AppSignatureInfo::getTargetSdkVersion);
        add(info, "debuggable", AppSignatureInfo::isDebuggable);
        add(info, "state", () -> DeviceStateChecker.buildFingerprint(context.getPackageName(), Build.FINGERPRINT));
        if ((scene & 1) != 0) {
            add(info, "oaid", () -> IdentifierManager.getInstance().getOaid());
        }
        return info.toJson().toString();
    }

    // The id kept in the external-storage copy
    public String getCachedId() {
        return DeviceIdProvider2.getInstance().getStorageId();
    }
}
