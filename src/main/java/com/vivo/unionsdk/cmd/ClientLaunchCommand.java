/*
 * A command carrying the channel and the package version as string parameters.
 */
package com.vivo.unionsdk.cmd;

public class ClientLaunchCommand extends BaseCommand {
    public void setParams(String channel, String packageVersion) {
        put("channel", channel);
        put("packageVersion", packageVersion);
    }
}
