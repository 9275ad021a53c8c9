/*
 * Passes 50202 to Callback and, only when isAppDead is true, reads an order number and a status
 * from its parameters, logs them, and reports the status as an int to
 * UnionManager.setMessageStatus.
 */
package com.vivo.sdkplugin.pay;

import android.content.Context;

import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.utils.LOG;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 支付回调。
 */
public class PayResultCallback extends Callback {
    public PayResultCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context ctx, boolean isAppDead) {
        if (isAppDead) {
            // 103 if an error escapes, 104 if the status cannot be read
            int result = 103;
            try {
                String orderNum = getParam(StringDecoder.decodeString(new byte[]{}, 177));
                String status = getParam(StringDecoder2.decode(new byte[]{}, 91));
                LOG.d(StringDecoder2.decode(new byte[]{}, 234), StringDecoder.decodeString(new byte[]{}, 119) + orderNum + StringDecoder2.decode(new byte[]{}, 191) + status);
                // A missing or non-numeric status such as "abc" makes Integer.valueOf throw, which
                // lands in the catch and reports 104.
                result = Integer.valueOf(status);
            } catch (Exception e) {
                result = 104;
                LOG.e(StringDecoder2.decode(new byte[]{}, 221), StringDecoder.decodeString(new byte[]{}, 159) + e);
            } finally {
                // In finally, so UnionManager gets one status per call whichever path ran.
                UnionManager.getInstance().setMessageStatus(result);
            }
        }
    }
}
