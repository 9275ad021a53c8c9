/*
 * A command with a delay in milliseconds under "delay" and a caller tag under "from".
 */
package com.vivo.unionsdk.cmd;

public class HideAssitViewCommand extends BaseCommand {
    public void setCommandParams(long delayMillis, String from) {
        put("delay", delayMillis);
        put("from", from);
    }
}
