/*
 * Collects one string per sensor listed by the system SensorManager, each made of the sensor's
 * numeric type and its vendor joined by a decoded separator. Entries follow the order of
 * getSensorList.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.vivo.mobilead.antifraud.crash.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import app.text.decode.StringDecoder;

/**
 * 传感器信息获取
 */
public final class SensorInfoCollector {
    /**
     * 传感器类型与厂商列表
     */
    public static List<String> getSensorInfos() {
        // With no context the list stays empty. An exception midway keeps the entries already
        // added.
        List<String> sensors = new ArrayList<>();
        try {
            Context context = AppContextHolder.context;
            if (context != null) {
                // The cast assumes the decoded service name resolves to a SensorManager. A null
                // result throws on the next line and the exception is swallowed.
                SensorManager mSensorManager = (SensorManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 73));
                List<Sensor> list = mSensorManager.getSensorList(Sensor.TYPE_ALL);
                Sensor sensor;
                for (int i = 0; i < list.size(); i++) {
                    sensor = list.get(i);
                    sensors.add(sensor.getType() + StringDecoder.decode(new byte[]{}, 173) + sensor.getVendor());
                }
            }
        } catch (Exception ignored) {
        }

        return sensors;
    }
}
