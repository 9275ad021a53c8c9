/*
 * Static entry points that forward game analytics calls to the AnalyticsManager singleton, fetched
 * again on every call. These cover level progress, page views, item use and purchases, payments,
 * bonuses, player profile and custom events. The event methods that need an Android context take
 * it from SdkManager's shared instance, so that instance must be set up before they run.
 * logEventJson is the only method that changes its input: it turns a flat JSON object string into
 * a string map through parseParams before forwarding.
 */
package com.galrovan;

import android.text.TextUtils;

import com.talmetec.bridge.AnalyticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import app.sdk.launcher.SdkManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 封装AnalyticsManager, 用于其他类调用
 */
public final class AnalyticsFacade {


    /**
     * Start, fail and finish are separate calls, and nothing here pairs them, so matching level
     * names is up to the caller.
     */
    public static void logLevelStart(String level) {
        AnalyticsManager.getInstance().startLevel(level);
    }



    public static void logLevelFail(String level, String reason) {
        AnalyticsManager.getInstance().failLevel(level, reason);
    }

    public static void logLevelFinish(String level, String score) {
        AnalyticsManager.getInstance().finishLevel(level, score);
    }

    public static void onPageStart2(String pageName) {
        AnalyticsManager.getInstance().onPageStart(pageName);
    }

    public static void onPageEnd3(String pageName) {
        AnalyticsManager.getInstance().onPageEnd(pageName);
    }

    public static void logItemUse(String itemName, int number, double price) {
        AnalyticsManager.getInstance().use(itemName, number, price);
    }


    public static void logBuy(String itemName, int number, double price) {
        AnalyticsManager.getInstance().buy(itemName, number, price);
    }



    /**
     * pay is overloaded: this one sends an amount and a currency amount, while logPaymentDetailed
     * sends a currency type, an integer exchange rate and a price. chargeReason is passed
     * unchanged in both, and bonus below is split the same way.
     */
    public static void logPayment(double amount, double currencyAmount, int chargeReason) {
        AnalyticsManager.getInstance().pay(amount, currencyAmount, chargeReason);
    }

    public static void logPaymentDetailed(double amount, String currencyType, int exchangeRate, double price, int chargeReason) {
        AnalyticsManager.getInstance().pay(amount, currencyType, exchangeRate, price, chargeReason);
    }

    public static void logBonus(double bonus, int chargeReason) {
        AnalyticsManager.getInstance().bonus(bonus, chargeReason);
    }

    public static void logBonusItem(String bonusItem, int number, double price, int chargeReason) {
        AnalyticsManager.getInstance().bonus(bonusItem, number, price, chargeReason);
    }

    public static void setPlayerLevel2(int level) {
        AnalyticsManager.getInstance().setPlayerLevel(level);
    }

    public static void profileSignIn2(String provider, String uid) {
        AnalyticsManager.getInstance().profileSignIn(provider, uid);
    }

    public static void profileSignInById(String uid) {
        AnalyticsManager.getInstance().profileSignIn(uid);
    }

    public static void profileSignOff2 () {
        AnalyticsManager.getInstance().profileSignOff();
    }

    /**
     * Only the map's keys are forwarded as first-launch event names and the values are dropped. A
     * null map throws NullPointerException at keySet.
     */
    public static void setFirstLaunchEvents(HashMap<String, String> eventWithParams) {
        Set<String> keys = eventWithParams.keySet();
        ArrayList<String> eventNames = new ArrayList<>();
        eventNames.addAll(keys);

        AnalyticsManager.getInstance().setFirstLaunchEvent(SdkManager.shared().getContext(), eventNames);
    }


    public static void logEventName(String eventName) {
        AnalyticsManager.getInstance().event(SdkManager.shared().getContext(), eventName);
    }

    public static void logEvent(String eventName, HashMap<String, String> params) {
        AnalyticsManager.getInstance().event(SdkManager.shared().getContext(), eventName, params);
    }

    public static void logEventJson(String eventName, String paramsJson) {
        // A null or empty string returns before anything is logged, so the event is not sent at
        // all. Invalid JSON still sends the event, with an empty map.
        if (TextUtils.isEmpty(paramsJson))
            return;

        HashMap<String, String> params = parseParams(paramsJson);
        AnalyticsManager.getInstance().event(SdkManager.shared().getContext(), eventName, params);
    }

    public static void logEventWithLabel(String eventName, String label) {
        AnalyticsManager.getInstance().event(SdkManager.shared().getContext(), eventName, label);
    }

    public static void logEventWithValue(String eventName, HashMap<String, String> params, int value) {
        AnalyticsManager.getInstance().eventValue(SdkManager.shared().getContext(), eventName, params, value);
    }





    /**
     * Copies each top-level key of a JSON object into a map through getString, so
     * {"a":"1","b":"2"} gives a=1, b=2. On JSONException the stack trace is printed and the map
     * built so far is returned, so a parse failure yields an empty or partial map rather than
     * null.
     */
    private static HashMap<String, String> parseParams(String jsonStr) {
        HashMap<String, String> params = new HashMap<String, String>();

        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObject.names();

                // names() is null for an empty object
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        params.put(jsonArray.getString(i), jsonObject.getString(jsonArray.getString(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

}
