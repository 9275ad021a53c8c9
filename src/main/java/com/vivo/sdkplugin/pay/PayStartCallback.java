/*
 * Passes 50203 to Callback, builds a VivoPayInfo from the callback's parameters and hands it to
 * UnionManager.onOrderInfo. buildPayInfo first reads a mode parameter and, unless it equals one
 * expected value, returns null. Otherwise it copies each order field from a named parameter into
 * VivoPayInfo.Builder, adds two extension entries, one fixed and one carrying a callback URL
 * parameter, and builds the result. Unlike PayResultCallback, doExec runs whatever isAppDead is.
 */
package com.vivo.sdkplugin.pay;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 支付拉起回调
 */
public class PayStartCallback extends Callback {
    public PayStartCallback() {
        super(50203);
    }

    private VivoPayInfo buildPayInfo() {
        String mode = getParam(StringDecoder2.decode(new byte[]{}, 200));
        String message = StringDecoder.decodeString(new byte[]{}, 175) + mode;
        LOG.d(StringDecoder2.decode(new byte[]{}, 197), message);
        // A missing mode does not throw here, since TextUtils.equals compares nulls without error.
        if (!TextUtils.equals(mode, StringDecoder.decodeString(new byte[]{}, 0))) {
            return null;
        }

        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        // Each value goes in exactly as getParam returns it, with no null or empty check in this
        // method.
        builder.setAppId(getParam(StringDecoder2.decode(new byte[]{}, 139)));
        builder.setCpOrderNo(getParam(StringDecoder2.decode(new byte[]{}, 174)));
        builder.setProductName(getParam(StringDecoder.decodeString(new byte[]{}, 195)));
        builder.setProductDesc(getParam(StringDecoder.decodeString(new byte[]{}, 125)));
        builder.setOrderAmount(getParam(StringDecoder2.decode(new byte[]{}, 55)));
        builder.setVivoSignature(getParam(StringDecoder.decodeString(new byte[]{}, 72)));
        builder.setExtUid(getParam(StringDecoder2.decode(new byte[]{}, 212)));
        builder.setNotifyUrl(getParam(StringDecoder.decodeString(new byte[]{}, 94)));
        builder.setExpireTime(getParam(StringDecoder.decodeString(new byte[]{}, 130)));
        // Both key and value of this entry are fixed strings, not read from parameters.
        builder.appendExtParams(StringDecoder.decodeString(new byte[]{}, 31), StringDecoder.decodeString(new byte[]{}, 91));
        String callbackUrl = getParam(StringDecoder.decodeString(new byte[]{}, 194));
        builder.appendExtParams(StringDecoder2.decode(new byte[]{}, 100), callbackUrl);
        builder.setExtInfo(getParam(StringDecoder2.decode(new byte[]{}, 103)));
        return builder.build();
    }

    @Override
    public void doExec(Context ctx, boolean isAppDead) {
        // payInfo is null when the mode test failed, and is forwarded to onOrderInfo anyway.
        VivoPayInfo payInfo = buildPayInfo();
        UnionManager.getInstance().onOrderInfo(payInfo);
    }

}
