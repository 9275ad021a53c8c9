/*
 * A tip label that attaches itself at the bottom centre of its activity's content view the first
 * time show is called, and then stays attached. hide only makes it gone, so later calls to show
 * reuse the same view.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zf.gwxqc.vivo.R;

/** A short tip over the bottom of the screen of the activity it was made for (the ad's screen). */
public class TipToastView extends TextView {

    public TipToastView(Context context) {
        super(context);
        setBackgroundColor(context.getResources().getColor(R.color.reward_tip_bg, null));
        setTextColor(context.getResources().getColor(R.color.reward_button_text, null));
        // Padding is in pixels, not dp.
        setPadding(24, 12, 24, 12);
        setVisibility(GONE);
    }

    public void show(String text) {
        setText(text);
        // The parent check stops the view being added twice, which addView would reject. With a
        // context that is not an Activity the view is never attached, so show changes nothing
        // visible.
        if (getParent() == null && getContext() instanceof Activity) {
            ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
            if (content != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                content.addView(this, params);
            }
        }
        setVisibility(View.VISIBLE);
        // Raises the tip above views added to the content after it.
        bringToFront();
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
