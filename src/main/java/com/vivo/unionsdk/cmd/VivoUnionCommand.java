/*
 * A generic command that wraps a command name and extra text as two parameters.
 */
package com.vivo.unionsdk.cmd;

public class VivoUnionCommand extends BaseCommand {
    public void setCommandParams(String command, String extra) {
        put("command", command);
        put("extra", extra);
    }
}
