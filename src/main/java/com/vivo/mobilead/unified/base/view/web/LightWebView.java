/*
 * A transparent web view, raised above its siblings, that hosts light ad components.
 * setLightComponentsListener exposes a JavaScript bridge that forwards page calls to the listener.
 * loadAd stores the ad, copies its cookie permission and installs a web client that reports page
 * load errors together with the request id.
 */
package com.vivo.mobilead.unified.base.view.web;

import android.content.Context;
import android.webkit.WebView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.LightJsBridge;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.web.AdWebViewClient;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class LightWebView extends CommonWebView implements S9View {

    private AdItem2 adModel;
    private LightComponentsListener listener;
    private String bridgeName = StringDecoder2.decode(new byte[]{-6}, 200);
    private String tagName = StringDecoder2.decode(new byte[]{33}, 21);
    private String scriptName = StringDecoder2.decode(new byte[]{5}, 48);

    public LightWebView(Context context) {
        super(context, false);
        initView();
    }

    private void initView() {
        this.setBackgroundColor(0);
        this.bringToFront();
    }

    public void setLightComponentsListener(LightComponentsListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            // The bridge is registered only for a non-null listener; passing null clears the field
            // but leaves any bridge added earlier.
            this.addJavascriptInterface(new LightJsBridge(this.getContext(), this, this.listener), StringDecoder.decode(new byte[]{}, 210));
        }

    }

    /**
     * A null item clears the stored model and returns before a web client is installed.
     */
    public void loadAd(AdItem2 item, final String requestId) {
        adModel = item;
        if(adModel == null){
            return;
        }

        AdInfo adInfo = adModel.getAdInfo();
        if(adInfo != null){
            // The inherited cookie flag keeps its previous value when the ad has no AdInfo.
            isCookieAccess = adInfo.isCookieAccessAllowed();
        }

        AdWebViewClient client = new AdWebViewClient(this.getContext(), this, this, item.getWebClientParam(), false, adModel) {
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // The default error handling runs first, then the load failure is reported with
                // code 1.
                AdReportUtil.reportLoadError(LightWebView.this.adModel, requestId, 1);
            }
        };
        this.setWebViewClient(client);
    }
}
