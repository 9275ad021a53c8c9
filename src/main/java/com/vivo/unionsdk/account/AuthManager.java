/*
 * Singleton that runs app verification and routes plugin commands. verify() stores the callback,
 * activity and key, loads the app identity and app id cached for the activity's package, and fills
 * the shared params map. If DynamicClientManager reports the plugin ready, it connects a
 * RemoteClient whose result comes back through onVerifyResult; otherwise it starts LocalVerifier
 * at once. onSuccess and onFailed pass the outcome to the stored callback, report a stat event and
 * clear per-request state. sendCommand and checkApkAbility2 use the same readiness check to choose
 * between the plugin's service and CommandClient.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.LocalVerifier;
import com.vivo.sdkplugin.info.OrderParams;
import com.vivo.sdkplugin.info.PluginInfoCache;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.connect.BaseConnector;
import com.vivo.unionsdk.connect.RemoteClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class AuthManager implements BaseConnector.Callback2 {
   /**
    * Non-null only after initVerifier found the plugin ready; getPluginService depends on it, and
    * reset or a non-zero remote result sets it back to null.
    */
   private RemoteClient verifier;
   private Activity activity;
   private AuthenticCallback callback;
   private String packageSign;
   private String appSecret;
   private String appKey;
   private String appId;
   /**
    * Set by each accepted verify() and cleared only by the delayed runnable, not by onSuccess or
    * onFailed, so the guard is purely time based.
    */
   private boolean pending = false;
   /**
    * Created when Holder initialises, so the first getInstance() call must come from a thread that
    * has a Looper, or the Handler constructor throws.
    */
   private Handler handler = new Handler();
   /**
    * The same instance is handed out by getParams; putParams rewrites its three entries on every
    * accepted verify(), and values may be null if nothing was set or cached.
    */
   private HashMap<String, String> params = new HashMap();

   private AuthManager() {
   }

   public static AuthManager getInstance() {
      return AuthManager.Holder.instance;
   }

   private ExecuteServiceAIDL getPluginService() {
      return this.verifier != null && this.verifier.getExecuteService() != null ? this.verifier.getExecuteService() : null;
   }

   public void setPackageSign(String sign) {
      this.packageSign = sign;
   }

   /**
    * packageSign comes only from setPackageSign, so it must be called before verify() for the
    * entry to hold a value.
    */
   private void putParams() {
      this.params.put(StringDecoder2.decode(new byte[]{}, 250), this.packageSign);
      this.params.put(StringDecoder.decodeString(new byte[]{}, 244), this.appSecret);
      this.params.put(StringDecoder2.decode(new byte[]{}, 77), this.appId);
   }

   public boolean isPluginInstalled() {
      return DynamicClientManager.getInstance().isPluginReady();
   }

   /**
    * With the plugin ready, the connection's result arrives later through onVerifyResult; setting
    * verifier to null otherwise is what makes verify() start LocalVerifier itself.
    */
   private void initVerifier(Context context) {
      if (this.isPluginInstalled()) {
         int appVersionCode = Helpers.getAppVersionCode(context, StringDecoder.decodeString(new byte[]{}, 83));
         this.verifier = new RemoteClient(context, StringDecoder2.decode(new byte[]{}, 127), 1, appVersionCode, this);
         this.verifier.connect();
         CommandClient.getInstance().init(context);
      } else {
         this.verifier = null;
      }

   }

   /**
    * Leaves pending, appKey, packageSign, appSecret, appId and params untouched, so they carry
    * over into the next request.
    */
   private void reset() {
      this.activity = null;
      this.verifier = null;
      this.callback = null;
      UnionManager.getInstance().clearPayCallback();
      UnionManager.getInstance().clearMessageCallback();
   }

   /**
    * Assigns only when the cache has an entry, so a package with no entry keeps the identity and
    * app id from the previous request.
    */
   private void loadPluginInfo(String inPkgName) {
      OrderParams orderPayContext = PluginInfoCache.getInstance().findPlugin(inPkgName);
      if (orderPayContext != null) {
         this.appSecret = orderPayContext.getIdentity();
         this.appId = orderPayContext.getAppId();
      }

   }

   public void onSuccess() {
      LOG.d(StringDecoder.decodeString(new byte[]{}, 159), StringDecoder.decodeString(new byte[]{}, 211));
      if (this.callback != null) {
         this.callback.verifyOk();
      }

      // Must run before reset(), which nulls the activity used by the report.
      StatReporter.reportEvent(this.activity, StringDecoder2.decode(new byte[]{}, 231));
      this.reset();
   }

   public void onFailed(int error) {
      LOG.d(StringDecoder2.decode(new byte[]{}, 135), StringDecoder.decodeString(new byte[]{}, 151) + error);
      if (this.callback != null) {
         this.callback.verifyFailed(error);
      }

      // Same order as onSuccess: the report needs the activity before reset() clears it.
      StatReporter.reportEvent(this.activity, StringDecoder.decodeString(new byte[]{}, 114), String.valueOf(error));
      this.reset();
   }

   /**
    * activity must be non-null because its package name is read at once. Example: calls at 0 ms
    * and 500 ms, the second returns silently; a call at 1200 ms is accepted.
    */
   public void verify(AuthenticCallback callback, Activity activity, String appKey) {
      if (this.pending) {
         return;
      }

      LOG.d(StringDecoder.decodeString(new byte[]{}, 34), StringDecoder.decodeString(new byte[]{}, 159) + activity.getPackageName());
      // Allow a new verification request after one second
      this.handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            AuthManager.this.pending = false;
         }
      }, 1000L);
      this.pending = true;
      this.callback = callback;
      this.activity = activity;
      this.appKey = appKey;
      this.loadPluginInfo(activity.getPackageName());
      this.putParams();
      StatReporter.reportEvent(this.activity, StringDecoder.decodeString(new byte[]{}, 218));
      // Connecting here means the result comes later through onVerifyResult; the check below only
      // catches the case where no plugin was found.
      this.initVerifier(activity);
      if (this.verifier == null) {
         LocalVerifier.create(callback, activity, appKey, this.packageSign, this.appSecret, this.appId).start();
      }

   }

   @Override
   public void onVerifyResult(int resultState) {
      // LocalVerifier runs after any remote result; a non-zero state also drops the remote client
      // so plugin commands stop reaching it.
      if (resultState != 0) {
         this.verifier = null;
      }

      LocalVerifier.create(this.callback, this.activity, this.appKey, this.packageSign, this.appSecret, this.appId).start();
   }

   /**
    * A missing service drops the command without notice; a RemoteException is logged and
    * swallowed.
    */
   private void sendCommandToPlugin(String commandName, BaseCommand command) {
      try {
         if (this.getPluginService() != null) {
            this.getPluginService().doCommand(command.getCommandKey(), command.getJsonArg(), commandName, 4771);
         }
      } catch (RemoteException e) {
         LOG.i(StringDecoder.decodeString(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 244), e);
      }

   }

   /**
    * Returns false both when no service is bound and when the remote call throws.
    */
   private boolean checkAbilityInPlugin(String version) {
      if (this.getPluginService() != null) {
         try {
            return this.getPluginService().checkApkAbility(version, null, null);
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

      return false;
   }

   /**
    * The route follows plugin readiness, not the connection, so with the plugin ready but verifier
    * null the command is dropped silently.
    */
   public void sendCommand(String commandName, BaseCommand command) {
      if (this.isPluginInstalled()) {
         this.sendCommandToPlugin(commandName, command);
      } else {
         CommandClient.getInstance().sendCommandToServer(commandName, command);
      }

   }

   public boolean checkApkAbility2(String cmdKey) {
      if (this.isPluginInstalled()) {
         return this.checkAbilityInPlugin(cmdKey);
      } else {
         return CommandClient.getInstance().checkApkAbility(cmdKey);
      }
   }

   /**
    * Returns the live map, so callers see later putParams writes and can change its entries.
    */
   public Map<String, String> getParams() {
      return this.params;
   }

   public static class Holder {
      public static AuthManager instance = new AuthManager();
   }
}
