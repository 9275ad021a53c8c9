/*
 * Builds a vertical stack of title, description and button text views as a template element's
 * native view. start fills the views from an ad, and button clicks go to a ComponentListener. Each
 * start tells the listener either onLoadError with an empty message or onLoadSuccess. Because
 * refresh reads mode, setMode must come before start or be followed by refresh to take effect.
 * pause, resume and setActive decide whether a click counts, and destroy drops the listener so
 * later starts and clicks reach no one.
 */
package com.vivo.mobilead.unified.base.animation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.web.ComponentListener;

/**
 * The end card's component: the ad's title, description and button. Started with an ad it tells its listener
 * whether it has something to show; a click on its button (while active) goes to the listener as area 1.
 * Mode 0 shows all of it, mode 1 the button alone; setProgress shows a download's progress on the button.
 */
public class ComponentView extends NativeViewBase {
    public static final int AREA_BUTTON = 1;

    private final TextView titleView;
    private final TextView descView;
    private final TextView buttonView;
    private ComponentListener listener;
    private int mode;
    /**
     * A click counts only while active is true and paused is false; a new view starts active and
     * not paused.
     */
    private boolean active = true;
    private boolean paused;

    public ComponentView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        Context cx = context.forViewConstruction();
        LinearLayout root = new LinearLayout(cx);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(cx);
        descView = new TextView(cx);
        buttonView = new TextView(cx);
        root.addView(titleView);
        root.addView(descView);
        root.addView(buttonView);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the listener was never set or was dropped by destroy, the click does nothing.
                if (active && !paused && listener != null) {
                    listener.onClick(AREA_BUTTON, true, AdConstants.ClickMode.CLICK);
                }
            }
        });
        __mNative = root;
    }

    public void setListener(ComponentListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Shows the ad's parts as the mode says. */
    public void refresh() {
        // Any mode other than 0 hides the title and description; the button stays visible in every
        // mode.
        int text = mode == 0 ? View.VISIBLE : View.GONE;
        titleView.setVisibility(text);
        descView.setVisibility(text);
    }

    public void start(AdItem2 ad, String sourceAppend, BackUrlInfo backUrlInfo, int adPosition, int req) {
        // An ad without a title is rejected before any text is set, so the views keep the previous
        // ad's texts.
        if (ad == null || TextUtils.isEmpty(ad.getTitle())) {
            if (listener != null) {
                listener.onLoadError("");
            }
            return;
        }
        titleView.setText(ad.getTitle());
        descView.setText(ad.getDescription());
        buttonView.setText(ad.getActionText());
        refresh();
        if (listener != null) {
            listener.onLoadSuccess();
        }
    }

    /** The download's progress in percent on the button. */
    public void setProgress(int progress) {
        // Replaces the action text: for example, 45 shows as "45%". Only another start puts the
        // action text back.
        buttonView.setText(progress + "%");
    }

    /** Whether a click on the button counts. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** The component plays no sound: nothing to mute. */
    public void setMuted(boolean muted) {
    }

    public void updateVisibleState(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void destroy() {
        listener = null;
    }
}
