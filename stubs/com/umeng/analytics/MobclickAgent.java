// Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), which no registry serves:
// the members the app's Umeng plug-in calls; each call is kept in order in `sent`, where the
// real SDK would send it to Umeng's server.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    public static void onKillProcess(Context context) {
        sent.add("killProcess");
    }

    public static void onResume(Context context) {
        sent.add("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        sent.add("pause " + context.getClass().getName());
    }

    public static void onPageStart(String page) {
        sent.add("pageStart " + page);
    }

    public static void onPageEnd(String page) {
        sent.add("pageEnd " + page);
    }

    public static void onProfileSignIn(String userId) {
        sent.add("signIn " + userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        sent.add("signIn " + provider + " " + userId);
    }

    public static void onProfileSignOff() {
        sent.add("signOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        sent.add("firstLaunch " + events);
    }

    public static void onEventValue(Context context, String event, Map<String, String> map, int value) {
        sent.add("eventValue " + event + " " + map + " " + value);
    }

    public static void onEvent(Context context, String event) {
        sent.add("event " + event);
    }

    public static void onEventObject(Context context, String event, Map<String, Object> map) {
        sent.add("event " + event + " " + map);
    }
}
