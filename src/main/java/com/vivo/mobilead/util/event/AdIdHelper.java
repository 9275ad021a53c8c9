/*
 * Assigns generated ids to ad items. An item whose ad info has a nonzero show type or interact
 * type always gets a fresh id, even over an existing one. An item that still has no id gets one
 * only when its first button's text length is above 10.
 */
package com.vivo.mobilead.util.event;

import android.text.TextUtils;

import com.vivo.ad.model.AdButtonInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem2;

import java.util.List;
import java.util.UUID;

import app.text.decode.StringDecoder2;

public class AdIdHelper {

    public static String generateId(){
        // Removes every occurrence of a decoded string from the text form of a random UUID.
        return UUID.randomUUID().toString().replace(StringDecoder2.decode(new byte[]{-106},187),"");
    }

    public static void ensureAdId(AdItem2 adItem){

        if(adItem==null || adItem.getAdInfo() == null){
            return;
        }

        AdInfo adInfo = adItem.getAdInfo();
        int showType = adInfo.getShowType();
        int interactType = adInfo.getInteractType();
        if(showType != 0 || interactType != 0){
            adItem.setAdId(generateId());
        }

        if(TextUtils.isEmpty(adItem.getAdId())){
            List<AdButtonInfo> buttons = adItem.getAdInfo().getButtons();
            if(buttons == null || buttons.size() <= 0){
                return;
            }
            AdButtonInfo button = buttons.get(0);
            // Example: with both types 0, no id, and a first button of text length 12, an id is
            // generated; a text length of 10 leaves the id empty.
            if(button == null || button.getTextLength() <= 10){
                return;
            }
            adItem.setAdId(generateId());
        }

    }

}
