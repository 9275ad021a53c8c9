/*
 * Runs when the UI-thread initialization ends: it forwards the event to the app's SdkInitCallback
 * held by SdkManager, if one was set, then writes the elapsed time into the shared stability
 * record and logs the record.
 */
package com.vivo.unionsdk.client;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class InitFinishedCallback implements SdkInitCallback {
      public final ClientLoadCallback outer;
      public final long startMillis;

      public InitFinishedCallback(final ClientLoadCallback outer, final long startMillis) {
         this.outer = outer;
         this.startMillis = startMillis;
      }

      @Override
      public void onInitFinished() {
         if (SdkManager.getInitCallback(this.outer.manager) != null) {
            SdkManager.getInitCallback(this.outer.manager).onInitFinished();
         }

         // startMillis was captured in ClientLoadCallback.onClientReady, so this span covers the
         // report, the UI task and the app callback.
         this.outer.record.initFinishMillis = System.currentTimeMillis() - startMillis;
         final String message = StringDecoder2.decode(new byte[]{}, 173) + this.outer.record;
         LOG.d(StringDecoder.decodeString(new byte[]{}, 181), message);
      }
    }
