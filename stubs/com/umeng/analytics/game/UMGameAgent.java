// Stand-in for Umeng's game analytics (com.umeng.analytics.game.UMGameAgent), which no registry
// serves: the members the app's Umeng plug-in calls, kept in order in MobclickAgent.sent.
package com.umeng.analytics.game;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {
    public static void setPlayerLevel(int level) {
        MobclickAgent.sent.add("playerLevel " + level);
    }

    public static void startLevel(String level) {
        MobclickAgent.sent.add("startLevel " + level);
    }

    public static void finishLevel(String level) {
        MobclickAgent.sent.add("finishLevel " + level);
    }

    public static void failLevel(String level) {
        MobclickAgent.sent.add("failLevel " + level);
    }

    public static void pay(double cash, double coin, int source) {
        MobclickAgent.sent.add("pay " + cash + " " + coin + " " + source);
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
        MobclickAgent.sent.add("pay " + cash + " " + item + " " + amount + " " + price + " " + source);
    }

    public static void buy(String item, int amount, double price) {
        MobclickAgent.sent.add("buy " + item + " " + amount + " " + price);
    }

    public static void use(String item, int amount, double price) {
        MobclickAgent.sent.add("use " + item + " " + amount + " " + price);
    }

    public static void bonus(double coin, int source) {
        MobclickAgent.sent.add("bonus " + coin + " " + source);
    }

    public static void bonus(String item, int amount, double price, int source) {
        MobclickAgent.sent.add("bonus " + item + " " + amount + " " + price + " " + source);
    }
}
