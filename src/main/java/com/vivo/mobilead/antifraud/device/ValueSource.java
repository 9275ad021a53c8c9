package com.vivo.mobilead.antifraud.device;

/** Gives a device-id request its app key. */
public interface ValueSource {

    public String getValue();
}
