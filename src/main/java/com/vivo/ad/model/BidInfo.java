/*
 * Reads an ad's bid token and price from JSON once; a missing price gives -1, so callers can tell
 * a missing price from a price of 0.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** An ad's bid: the token a bidding load is made with, and the price. */
public class BidInfo {
    private final String token;
    private final int price;

    public BidInfo(JSONObject json) {
        token = json.optString("token");
        price = json.optInt("price", -1);
    }

    public String getToken() {
        return token;
    }

    public int getPrice() {
        return price;
    }
}
