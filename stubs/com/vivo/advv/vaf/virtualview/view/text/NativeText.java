// Stand-in for the VirtualView template engine that the vivo ad SDK bundles under com.vivo.advv
// (served by no registry under this package): a text view drawn by a TextView,
// and the text that keeps a fixed line height.
package com.vivo.advv.vaf.virtualview.view.text;

import android.graphics.Paint;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.LineHeightSpan;
import android.widget.TextView;

import com.vivo.advv.TextUtils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NativeText extends ViewBase {
    public static class VVLineHeightSpannableStringBuilder extends SpannableStringBuilder
            implements LineHeightSpan {
        private float lineHeight;

        public void setContent(CharSequence content, float lineHeight) {
            this.lineHeight = lineHeight;
            clear();
            clearSpans();
            append(content);
            setSpan(this, 0, length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeightV,
                                 Paint.FontMetricsInt fm) {
            int extra = Math.round(lineHeight) - (fm.descent - fm.ascent);
            fm.descent += extra / 2;
            fm.ascent -= extra - extra / 2;
            fm.bottom = fm.descent;
            fm.top = fm.ascent;
        }
    }

    private static final int KEY_TEXT = "text".hashCode();

    private final TextView mNative;
    private String mText;

    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mNative = new TextView(context.forViewConstruction());
        __mNative = mNative;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        mNative.setText(text);
    }

    /** Also takes a click where the view carries an action of its own. */
    public boolean isClick2() {
        return !TextUtils.isEmpty(getAction());
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (super.setAttribute(key, value)) {
            return true;
        }
        if (key == KEY_TEXT) {
            setText(value);
            return true;
        }
        return false;
    }
}
