/*
 * Plain frame layout that carries the S14View marker type, so code that checks for that type can
 * treat it as a container; apart from three string fields it adds nothing to FrameLayout.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S14View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class AdFrameContainer extends FrameLayout implements S14View {
    /**
     * Each tag field is set once per instance by a decoder call, after the FrameLayout constructor
     * has returned.
     */
    private String firstTag = StringDecoder.decode(new byte[]{}, 184);
    private String secondTag = StringDecoder2.decode(new byte[]{-69}, 136);
    private String thirdTag = StringDecoder2.decode(new byte[]{93}, 105);

    public AdFrameContainer(@NonNull Context context) {
        super(context);
    }
}
