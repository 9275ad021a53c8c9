/*
 * Forwards content-change notifications to a SettingsManager, which re-queries the value for this
 * observer's fixed type and key on its worker thread; a null owner is only logged.
 */
package com.vivo.mobilead.provider;

import android.database.ContentObserver;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class SettingObserver extends ContentObserver {
    private SettingsManager owner;
    private int type;
    private String key;

    public SettingObserver(SettingsManager _owner, int _type, String _key) {
        // With no Handler, onChange runs on the notifying thread.
        super(null);
        this.owner = _owner;
        this.type = _type;  
        this.key = _key;
    }

    @Override
    public void onChange (boolean selfChange) {
        SettingsManager u = owner;
        if (u != null) {
            u.sendMessage(type, key);
        } else {
            DebugLog.logError(StringDecoder2.decode(new byte[] {}, 239), StringDecoder.decodeString(new byte[] {}, 103));
        } 	 
    }
}
