/*
 * An immutable holder of three device id strings set once in the constructor; only getVaid comes
 * from the IdInfo interface, and the other getters belong to this class.
 */
package com.vivo.unionsdk.config;

import com.vivo.unionsdk.open.IdInfo;

/** The device's ids: its own id, the vendor id and one more (the IMEI where it may be read). */
public class DeviceIdInfo implements IdInfo {
    private final String deviceId;
    private final String vaid;
    private final String extraId;

    public DeviceIdInfo(String deviceId, String vaid, String extraId) {
        this.deviceId = deviceId;
        this.vaid = vaid;
        this.extraId = extraId;
    }

    public String getDeviceId() { return deviceId; }

    @Override
    public String getVaid() { return vaid; }

    public String getExtraId() { return extraId; }
}
