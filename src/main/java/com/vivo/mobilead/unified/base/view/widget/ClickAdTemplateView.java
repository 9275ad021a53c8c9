/*
 * ClickWidget subclass that turns a click into an AdClickInfo made from the touch coordinates the
 * base class records, tagged with the clicked view, and sends it to the listener it holds.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickWidget;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ClickAdTemplateView extends ClickWidget implements S8View {
    private String firstTag = StringDecoder2.decode(new byte[]{107}, 90);
    private String secondTag = StringDecoder2.decode(new byte[]{20}, 39);
    private String thirdTag = StringDecoder.decode(new byte[]{}, 78);

    public ClickAdTemplateView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Built outside any try block, so an exception from create or withView escapes onClick.
        // The info is also built when no listener is set.
        AdClickInfo info = AdClickInfo.create(rawX, rawY, touchX, touchY, false, AdConstants.ClickMode.NORMAL).withView(view);
        if(clickListener != null){
            clickListener.onClick(view, info);
        }
    }
}
