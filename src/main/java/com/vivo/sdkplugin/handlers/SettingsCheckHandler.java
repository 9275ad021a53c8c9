/*
 * Gates the chain on AuthManager.checkApkAbility2 with a fixed ability string. When that returns
 * true the chain proceeds. Otherwise the handler opens a client activity and stops the chain.
 * jumpToActivity builds the same two-entry map, with request code 1002, as ServerVerifyHandler's
 * -500 branch.
 */
package com.vivo.sdkplugin.handlers;

import android.app.Activity;

import com.vivo.sdkplugin.PluginContext;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class SettingsCheckHandler
  implements ChainHandler
{
  private void jumpToActivity(ChainHandler.Chain chain)
  {
    Activity activity = ((PluginContext)chain).getActivity();
    HashMap<String, String> params = new HashMap<>();
    params.put(StringDecoder2.decode(new byte[] {}, 67), String.valueOf(1002));
    params.put(StringDecoder.decodeString(new byte[] {}, 44), StringDecoder2.decode(new byte[] {}, 117));
    // The map is used twice: UrlHelpers.appendParams merges it into the target string, and
    // jumpToClientActivity also receives it directly, together with the activity's own package
    // name.
    JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder2.decode(new byte[] {}, 244), params), activity.getPackageName(), params);
  }
  
  @Override
  public void handleMessage(ChainHandler.Chain chain)
  {
    LOG.d(StringDecoder2.decode(new byte[] {}, 245), StringDecoder.decodeString(new byte[] {}, 37));
    if (AuthManager.getInstance().checkApkAbility2(StringDecoder.decodeString(new byte[] {}, 15)))
    {
      LOG.d(StringDecoder2.decode(new byte[] {}, 214), StringDecoder2.decode(new byte[] {}, 238));
      chain.proceed();
    }
    else
    {
      LOG.d(StringDecoder2.decode(new byte[] {}, 15), StringDecoder.decodeString(new byte[] {}, 86));
      // No proceed() follows the jump, so the remaining handlers are skipped.
      jumpToActivity(chain);
    }
  }
}
