package com.vivo.mobilead.antifraud.device;

/** Gives a device-id request its body. */
public interface TokenSource {

    public String getToken();
}
