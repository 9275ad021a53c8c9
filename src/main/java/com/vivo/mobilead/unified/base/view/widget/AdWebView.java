/*
 * Web view built on CommonWebView that also carries the S5View marker type; the constructor passes
 * both arguments straight through, and the only added state is three decoded string fields.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class AdWebView extends CommonWebView implements S5View {
    private String firstTag = StringDecoder2.decode(new byte[]{85}, 103);
    private String secondTag = StringDecoder.decode(new byte[]{}, 24);
    private String thirdTag = StringDecoder2.decode(new byte[]{-64}, 245);

    public AdWebView(Context context, boolean readServerUserAgent) {
        super(context, readServerUserAgent);
    }
}
