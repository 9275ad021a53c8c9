/*
 * Singleton that holds the application context, app key and config given to init(), then loads the
 * SDK client through SdkManager and reports a stat event when start() runs. checkVersion reads a
 * SwitchConfig switch whose meaning depends on whether Helpers identifies a vivo device, forces a
 * false result for type 2, and then lets isAllowed turn a refusal on other devices into the
 * started flag. init() must precede start(), since start() reads the package name from the stored
 * context.
 */
package com.vivo.unionsdk.account;

import android.content.Context;

import com.vivo.unionsdk.SwitchConfig;
import com.vivo.unionsdk.client.SdkManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class PluginConfig {
   private String appKey;
   private Context context;
   private VivoConfigInfo configInfo;
   /**
    * Set once by start() and never cleared, so after the first start() every non-vivo check
    * passes.
    */
   private boolean started = false;

   private PluginConfig() {
   }

   public static PluginConfig getInstance() {
      return PluginConfig.Holder.instance;
   }

   public void init(Context context, String appKey, VivoConfigInfo info) {
      // Keeps the application context so the singleton holds no activity.
      this.context = context.getApplicationContext();
      this.appKey = appKey;
      this.configInfo = info;
   }

   public void start() {
      this.started = true;
      LOG.d(StringDecoder.decodeString(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 56));
      SdkManager.getInstance().loadClient(this.context, this.appKey, this.configInfo);
      Map<String, String> params = new HashMap();
      params.put(StringDecoder2.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 87));
      StatReporter.reportWithVersion(params, this.context, 1, this.context.getPackageName(), null);
   }

   // On non-vivo devices a disallowed result falls back to whether start() has run
   public boolean isAllowed(boolean allowed) {
      return !Helpers.isVivoMobile() && !allowed ? this.started : allowed;
   }

   public boolean checkVersion(Context context, int type) {
      boolean allowed;
      if (Helpers.isVivoMobile()) {
         String name = StringDecoder2.decode(new byte[]{}, 110);
         allowed = SwitchConfig.getInstance(context).isEnabled(name);
      } else {
         // On other devices the switch works the other way: enabled means refused.
         allowed = !SwitchConfig.getInstance(context).isEnabled(StringDecoder.decodeString(new byte[]{}, 159));
      }

      LOG.d(StringDecoder2.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 221) + Helpers.isVivoMobile() + StringDecoder2.decode(new byte[]{}, 72) + allowed);
      if (type == 2) {
         allowed = false;
      }

      // Example: on a non-vivo device with type 2 and start() already run, allowed becomes false
      // and isAllowed returns true; on a vivo device type 2 always yields false.
      return getInstance().isAllowed(allowed);
   }

   public static class Holder {
      public static PluginConfig instance = new PluginConfig();
   }
}
