/*
 * Checks the plugin context before the chain continues. It tests the app id, activity, callback,
 * app key, signature and uid in that order, and only the first missing or empty value sets the
 * error text. With no error it calls chain.proceed(). Otherwise it logs the prefixed message and
 * reports failure code 100 to the AuthManager singleton without proceeding.
 */
package com.vivo.sdkplugin.handlers;

import android.text.TextUtils;

import com.vivo.sdkplugin.PluginContext;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.utils.LOG;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ParamCheckHandler
  implements ChainHandler
{
  @Override
  public void handleMessage(ChainHandler.Chain chain)
  {
    LOG.d(StringDecoder.decodeString(new byte[] {}, 191), StringDecoder.decodeString(new byte[] {}, 127));
    // An empty string means no error. Each branch replaces it, so the isEmpty test below decides
    // whether to proceed.
    String errorMsg = "";
    // Every check casts the chain to PluginContext, so a chain of any other type throws
    // ClassCastException here.
    if (TextUtils.isEmpty(((PluginContext)chain).getAppId()))
    {
      errorMsg = StringDecoder.decodeString(new byte[] {}, 153);
    }
    else if (((PluginContext)chain).getActivity() == null)
    {
      errorMsg = StringDecoder.decodeString(new byte[] {}, 79);
    }
    else if (((PluginContext)chain).getCallback() == null)
    {
      errorMsg = StringDecoder2.decode(new byte[] {}, 143);
    }
    else if (TextUtils.isEmpty(((PluginContext)chain).getAppKey()))
    {
      errorMsg = StringDecoder2.decode(new byte[] {}, 242);
    }
    else if (TextUtils.isEmpty(((PluginContext)chain).getSignature()))
    {
      errorMsg = StringDecoder.decodeString(new byte[] {}, 194);
    }
    else if (TextUtils.isEmpty(((PluginContext)chain).getUid()))
    {
      errorMsg = StringDecoder2.decode(new byte[] {}, 250);
    }
    if (TextUtils.isEmpty(errorMsg))
    {
      LOG.i(StringDecoder2.decode(new byte[] {}, 135), StringDecoder.decodeString(new byte[] {}, 235));
      chain.proceed();
    }
    else
    {
      errorMsg = StringDecoder2.decode(new byte[] {}, 162) + errorMsg;
      LOG.i(StringDecoder.decodeString(new byte[] {}, 157), errorMsg);
      // proceed() is never called on this path, so later handlers in the chain do not run.
      AuthManager.getInstance().onFailed(100);
    }
  }
}
