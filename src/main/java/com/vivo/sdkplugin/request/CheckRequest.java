package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

/** Asks the server, through the game-service app, whether the app's id, key, signature and user check out. */
public class CheckRequest extends BaseCommand {
}
