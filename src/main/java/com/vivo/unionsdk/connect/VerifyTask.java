/*
 * Runs one verification per instance as a small state machine: state starts at 1, start() sets 2
 * and calls verify(true), and the connector's result later replaces it through onVerifyResult.
 * verify(true) closes any previous connector and picks RemoteClient or FallbackVerifier from the
 * installed version code of a package and the task type, then connects. setState notifies
 * UnionManager, shows a toast on non-vivo devices for states 3 and 4, and reports the state.
 * verify(false) only records state 5.
 */
package com.vivo.unionsdk.connect;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.SdkStrings;
import com.vivo.unionsdk.account.PluginConfig;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.manifest.SdkChecker;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class VerifyTask implements BaseConnector.Callback2 {
   private Context context;
   private BaseConnector verifier;
   private String appKey;
   private boolean useNewPlugin = false;
   /**
    * State 2 is assigned directly in start(), so UnionManager is not notified of it; only states
    * reached through setState are.
    */
   private int state = 1;
   private int type;

   public VerifyTask(Context context, String appKey, int type) {
      this.context = context.getApplicationContext();
      this.appKey = appKey;
      this.type = type;
   }

   public int getState() {
      return this.state;
   }

   public BaseConnector getVerifier() {
      return this.verifier;
   }

   public void start() {
      String TAG = StringDecoder2.decode(new byte[]{}, 158);
      // A second start() while state is 2 is logged and ignored, so a task whose connector never
      // answers stays locked.
      if (this.state == 2) {
         LOG.w(TAG, StringDecoder.decodeString(new byte[]{}, 207));
         return;
      } else {
         this.state = 2;
         this.verify(true);
      }
   }

   private void setState(int state) {
      this.state = state;
      UnionManager.getInstance().onServiceStateChanged(this.state);
      if (state == 3 || state == 4) {
         if (!Helpers.isVivoMobile()) {
            Toast.makeText(this.context, SdkStrings.getString(StringDecoder.decodeString(new byte[]{}, 32)), 0).show();
         }
      }

      Map<String, String> params = new HashMap();
      params.put(StringDecoder2.decode(new byte[]{}, 227), StringDecoder.decodeString(new byte[]{}, 159));
      String stateCodeStr = String.valueOf(this.state);
      params.put(StringDecoder.decodeString(new byte[]{}, 146), stateCodeStr);
      StatReporter.reportWithVersion(params, this.context, this.type, this.context.getPackageName(), null);
   }

   public void verify(boolean isFirstTime) {
      String TAG = StringDecoder.decodeString(new byte[]{}, 117);
      String MSG = StringDecoder2.decode(new byte[]{}, 162) + isFirstTime;
      LOG.i(TAG, MSG);
      if (!isFirstTime) {
         this.setState(5);
      } else {
         // Disconnects the earlier connector so a repeated verify(true) leaves only one live
         // connection.
         if (this.verifier != null) {
            this.verifier.disconnect();
         }

         String enterPackageName = this.context.getPackageName();
         String enterConnectPkgName = StringDecoder.decodeString(new byte[]{}, 184);
         int appVersionCode = Helpers.getAppVersionCode(this.context, enterConnectPkgName);
         // The new plugin connection needs a minimum installed version depending on the type
         if (appVersionCode < 0) {
            this.useNewPlugin = false;
         } else {
            this.useNewPlugin = true;
            // Example: type 0 with version 8 falls back, type 2 with 599 falls back, type 1 with 0
            // uses RemoteClient, and any negative code falls back.
            if (this.type == 0 && appVersionCode < 9) {
               this.useNewPlugin = false;
            } else if (this.type == 2 && appVersionCode < 600) {
               this.useNewPlugin = false;
            }
         }

         String quickPkgName = StringDecoder.decodeString(new byte[]{}, 210);
         // Applies to every type: when the host package matches this name, versions below 600 fall
         // back even if the checks above chose the new connector.
         if (enterPackageName.equals(quickPkgName) && appVersionCode < 600) {
            this.useNewPlugin = false;
         }

         if (this.useNewPlugin) {
            this.verifier = new RemoteClient(this.context, this.appKey, this.type, appVersionCode, this);
            SdkChecker.start(this.context);
         } else {
            this.verifier = new FallbackVerifier(this.context, this.appKey, this.type, this);
            SdkChecker.start(this.context);
         }

         // Both connector types call back into onVerifyResult on this object.
         this.verifier.connect();
      }
   }

   @Override
   public void onVerifyResult(int resultState) {
      // A failed result drops the connector and starts PluginConfig, which loads the SDK client
      // and sets its started flag so later non-vivo checks pass.
      if (resultState != 0) {
         this.verifier = null;
         PluginConfig.getInstance().start();
      }

      this.setState(resultState);
   }
}
