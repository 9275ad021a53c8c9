/*
 * A command carrying a numeric logout reason, stored as its decimal string.
 */
package com.vivo.unionsdk.cmd;

public class ClientRequestLogoutCommand extends BaseCommand {
    public void setCommandParams(int reason) {
        put("reason", reason);
    }
}
