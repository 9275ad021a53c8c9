/*
 * A command with the app id and a register flag, which is sent as "true" or "false".
 */
package com.vivo.unionsdk.cmd;

public class ClientLoginCommand extends BaseCommand {
    public void setCommandParams(String appId, boolean register) {
        put("appId", appId);
        put("register", register);
    }
}
