/*
 * Carries an integer type and a string message, built either directly or from the extras of a
 * received Intent.
 */
package com.vivo.mobilead.util.event;

import android.content.Intent;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class BroadcastEvent {

    public int type;
    public String message;

    public BroadcastEvent(int type,String message){
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A null intent leaves type at 0 and message null; a missing int extra also yields 0.
     */
    public BroadcastEvent(Intent intent){
        if(intent == null){
            return;
        }

        type = intent.getIntExtra(StringDecoder.decodeString(new byte[]{},24),0);
        message = intent.getStringExtra(StringDecoder2.decode(new byte[]{},36));
    }
}
