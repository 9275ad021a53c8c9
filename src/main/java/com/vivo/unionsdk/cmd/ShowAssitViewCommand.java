/*
 * A command with x, y, a full-screen flag and a caller tag, all sent as strings.
 */
package com.vivo.unionsdk.cmd;

public class ShowAssitViewCommand extends BaseCommand {
    public void setCommandParams(int x, int y, boolean fullScreen, String from) {
        put("x", x);
        put("y", y);
        put("fullScreen", fullScreen);
        put("from", from);
    }
}
