/*
 * Immutable holder of three account strings, fixed in the constructor in the order name, token,
 * open id. No field is checked, so any of them may be null.
 */
package com.vivo.unionsdk.n;

/** The signed-in account as the web cashier needs it: name, access token and open id. */
public class PayAuth {
    private final String userName;
    private final String accessToken;
    private final String openId;

    public PayAuth(String userName, String accessToken, String openId) {
        this.userName = userName;
        this.accessToken = accessToken;
        this.openId = openId;
    }

    public String getUserName() { return userName; }
    public String getAccessToken() { return accessToken; }
    public String getOpenId() { return openId; }
}
