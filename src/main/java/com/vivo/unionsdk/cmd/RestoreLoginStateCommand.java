/*
 * A command with the identity, package name and token from one OrderParams. addParentParam adds
 * the parent's identity and package under their own separate keys.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.info.OrderParams;

public class RestoreLoginStateCommand extends BaseCommand {
    public void setCommandPrams(OrderParams account) {
        put("identity", account.getIdentity());
        put("packageName", account.getPackageName());
        put("token", account.getToken());
    }

    public void addParentParam(OrderParams parent) {
        put("parentIdentity", parent.getIdentity());
        put("parentPackageName", parent.getPackageName());
    }
}
