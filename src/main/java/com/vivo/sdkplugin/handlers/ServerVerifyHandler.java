/*
 * Sends the context's app id, app key, signature and uid as a CheckRequest. UnionManager receives
 * the request, a MessageCallback and the activity's package name. The chain advances from inside
 * onResult, not from handleMessage. Result 0 proceeds to the next handler. Result -500 opens a
 * client activity. Any other result is passed to the context callback's verifyFailed.
 */
package com.vivo.sdkplugin.handlers;

import android.app.Activity;

import com.vivo.sdkplugin.PluginContext;
import com.vivo.sdkplugin.request.CheckRequest;
import com.vivo.sdkplugin.pay.MessageCallback;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ServerVerifyHandler implements ChainHandler
{
    @Override
    public void handleMessage(ChainHandler.Chain chain)
    {
        LOG.d(StringDecoder2.decode(new byte[] {}, 214), StringDecoder.decodeString(new byte[] {}, 49));
        PluginContext context = (PluginContext)chain;
        // Requires a non-null activity, because getActivity() is dereferenced directly.
        String packageName = ((PluginContext)chain).getActivity().getPackageName();

        CheckRequest checkRequest = new CheckRequest();
        // Four entries are keyed by fixed constants. Because HashMap accepts null values, a null
        // getter result is stored as it is.
        HashMap<String, String> params = new HashMap<>();
        String appId = context.getAppId();
        params.put(StringDecoder2.decode(new byte[] {}, 239), appId);
        String appKey = context.getAppKey();

        params.put(StringDecoder2.decode(new byte[] {}, 125), appKey);
        String signature = context.getSignature();
        params.put(StringDecoder2.decode(new byte[] {}, 77), signature);
        String userId = context.getUid();
        params.put(StringDecoder2.decode(new byte[] {}, 99), userId);
        checkRequest.setParams(params);

        UnionManager.getInstance().bindMessageCallback(checkRequest, new MessageCallback()
        {
            @Override
            public void onResult(int resultCode)
            {
                if (resultCode == 0)
                {
                    // Only success advances the chain. The anonymous callback can use context
                    // because that variable is never reassigned.
                    context.proceed();
                }
                else if (resultCode == -500)
                {
                    // Server asks for the client app: open it with the jump parameters
                    Activity activity = context.getActivity();
                    HashMap<String, String> jumpParams = new HashMap<>();
                    // The request code 1002 is stored as a string, the same value
                    // SettingsCheckHandler puts in its jump parameters.
                    jumpParams.put(StringDecoder2.decode(new byte[] {}, 120), String.valueOf(1002));
                    jumpParams.put(StringDecoder2.decode(new byte[] {}, 53), StringDecoder.decodeString(new byte[] {}, 215));
                    // The same map goes both into UrlHelpers.appendParams with the base string and
                    // directly to jumpToClientActivity. The chain does not proceed on this path.
                    JumpUtils.jumpToClientActivity(activity,
                            UrlHelpers.appendParams(StringDecoder.decodeString(new byte[] {}, 4), jumpParams),
                            activity.getPackageName(),  jumpParams);
                }
                else
                {
                    // Every other code, positive or negative, goes to the caller's callback, and
                    // the chain stops here.
                    context.getCallback().verifyFailed(resultCode);
                }
            }
        }, packageName);
    }
}
