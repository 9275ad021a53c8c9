/*
 * Base for the ad info rows. It keeps the context, the ad and its parameters, the click listeners
 * and the feedback settings as public fields that subclasses and callers fill in. Sizing, the
 * score-and-size row and the default tag view are left to subclasses.
 */
package com.vivo.mobilead.unified.base.view.adinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.view.AdDialog;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/**
 * The rows that tell about an ad's app (name, developer, links, score and size, the ad mark and close), built
 * for the ad shown ({@link #currentAd}); clicks on them go to {@link #widgetClickListener} and
 * {@link #closeClickListener}, and the ad mark opens the feedback dialog with {@link #feedbackOption}.
 */
public abstract class BaseAdInfoView extends LinearLayout {
    public Context context;
    /**
     * A size factor that starts at 1.
     */
    public float scale = 1;
    public AdItem2 currentAd;
    public AdParams currentAdParams;
    public ADWidgetClickListener widgetClickListener;
    public View.OnClickListener closeClickListener;
    public int feedbackOption;
    public AdDialog.FeedbackListener feedbackExtra;

    public BaseAdInfoView(Context context) {
        this(context, null, 0);
    }

    public BaseAdInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Works out the subclass's sizes from the ad and its parameters.
     */
    public abstract void setupDimensions(AdItem2 ad, AdParams adParams);

    public abstract LinearLayout createScoreAndSizeRow(AdItem3 appInfo);

    public abstract LinearLayout createDefaultTagView(AdItem2 ad, AdParams adParams);

    /** The app's download count, as the score row shows it. */
    public String getAppInfoText(AdItem3 appInfo) {
        // A null app info gives an empty string, so the row shows no text instead of failing.
        return appInfo == null ? "" : appInfo.getDownloadCount();
    }
}
