/*
 * Static entry points that pass analytics events and payment records straight to the AnalyticsSdk
 * singleton and keep no state of their own. The JSON variant first flattens a JSON object into a
 * string map through parseParams, then sends it like the map variant. The private constructor
 * means callers only use the static methods.
 */
package com.elmevo;

import android.text.TextUtils;

import java.util.HashMap;

import analytics.event.AnalyticsSdk;

import org.json.JSONArray;
import org.json.JSONObject;

public final class bospsg {
    private bospsg(){}
    public static native void wTdGWQ();

    public static void trackEventWithParams(String eventId,HashMap<String,String> eventData){
        AnalyticsSdk.getInstance().event(eventId,eventData);
    }

    public static void trackEventWithJson(String eventId,String eventDataJson){
        HashMap<String,String> eventData = parseParams(eventDataJson);
        AnalyticsSdk.getInstance().event(eventId,eventData);
    }

    public static void trackEvent(String eventId,String label){
        AnalyticsSdk.getInstance().event(eventId,label);
    }


    public static void payBasic(double amout,double cashAmout, int payType){
        AnalyticsSdk.getInstance().pay(amout,cashAmout,payType);
    }

    public static void payDetailed(double amout,String orderID,int count, double price,int payType){
        AnalyticsSdk.getInstance().pay(amout,orderID,count,price,payType);
    }

    /**
     * Returns an empty map for null or empty input. For "{}", names() returns null and the
     * resulting exception is caught, so that also gives an empty map. Each value is turned into
     * text by getString, so {"lvl":3} becomes "lvl" mapped to "3". If parsing fails partway, the
     * stack trace is printed and any entries already added are returned.
     */
    private static HashMap<String,String> parseParams(String eventDataJson){
        HashMap<String,String> map = new HashMap<>();
        try {
            if(TextUtils.isEmpty(eventDataJson)){
                return map;
            }
            JSONObject jsonObject = new JSONObject(eventDataJson);
            JSONArray nameJsonArray = jsonObject.names();
            for (int i = 0; i < nameJsonArray.length(); i++) {
                map.put(nameJsonArray.getString(i), jsonObject.getString(nameJsonArray.getString(i)));
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return map;
    }
}
