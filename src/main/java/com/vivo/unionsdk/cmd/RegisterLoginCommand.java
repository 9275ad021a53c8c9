/*
 * A command carrying the uid, token, package name and channel id; null values are kept as null in
 * the map.
 */
package com.vivo.unionsdk.cmd;

public class RegisterLoginCommand extends BaseCommand {
    public void setCommandParams(String uid, String token, String packageName, String channelId) {
        put("uid", uid);
        put("token", token);
        put("packageName", packageName);
        put("channelId", channelId);
    }
}
