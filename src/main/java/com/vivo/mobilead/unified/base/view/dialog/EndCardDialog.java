/*
 * Base for the end-card dialogs. Subclasses build their layout with areaButton or bindArea and
 * fill it in setData. bindArea records where each view is touched; on click it dismisses the
 * dialog, then hands the area, that point and the click mode to the listener from
 * setClickListener. With no listener set, a click only dismisses the dialog.
 */
package com.vivo.mobilead.unified.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.view.dialog.listener.EndCardClickListener;
import com.vivo.mobilead.unified.base.view.dialog.model.EndCardClickData;
import com.zf.gwxqc.vivo.R;

/**
 * A dialog over a reward video that shows its data (T) with clickable areas; a click closes it and tells the
 * listener the area and where in the clicked view it was.
 */
public abstract class EndCardDialog<T> extends Dialog {
    private EndCardClickListener clickListener;

    public EndCardDialog(Context context) {
        super(context);
    }

    public void setClickListener(EndCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public abstract void setData(T data);

    /** A button of the dialog that reports the given area when clicked. */
    protected TextView areaButton(int textId, final int area) {
        // Text, colours and padding (in pixels) come from the app's resources and are the same for
        // every area button.
        TextView button = new TextView(getContext());
        button.setText(textId);
        button.setTextColor(getContext().getResources().getColor(R.color.reward_button_text, null));
        button.setBackgroundColor(getContext().getResources().getColor(R.color.reward_button_bg, null));
        button.setPadding(24, 12, 24, 12);
        bindArea(button, area);
        return button;
    }

    /** Makes a click on the view report the area with the point it was touched at. */
    protected void bindArea(View view, final int area) {
        // One array per view, shared by its touch and click listeners, so the click reports the
        // point of that view's last touch.
        final int[] point = new int[2];
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                point[0] = (int) event.getX();
                point[1] = (int) event.getY();
                // Returning false lets the view handle the touch itself, so its click still fires.
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the dialog is already closing whatever
                // the listener does.
                dismiss();
                if (clickListener != null) {
                    // The point is in the clicked view's coordinates (getX and getY), truncated to
                    // int; a click with no touch before it reports 0,0.
                    clickListener.onClick(area, new EndCardClickData(point[0], point[1]), AdConstants.ClickMode.CLICK);
                }
            }
        });
    }
}
