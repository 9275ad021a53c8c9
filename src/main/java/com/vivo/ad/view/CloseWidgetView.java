/*
 * A blank view that only takes the close area's size from the ad's widget config.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.WidgetConfig;

/** The close area an ad gives around its close icon: a transparent view of the ad's size (16 dp when none). */
public class CloseWidgetView extends View {
    public CloseWidgetView(Context context) {
        super(context);
    }

    public void setDataToView(WidgetConfig config) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(config.getWidth(getContext(), 16),
                config.getHeight(getContext(), 16));
        // Centred in its parent, which must be a RelativeLayout for the rule to apply.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
    }
}
