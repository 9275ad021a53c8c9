/*
 * Takes the reward ad that showAd left in a static field, builds the ad's template into views and
 * hosts them in a reward video view. The ad is read once and cleared in onCreate. Every later
 * lifecycle callback forwards to the view, and each one checks that the view exists, because
 * onCreate may finish before creating it.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.AdTemplate;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.animation.AnimatedAdView;
import com.vivo.mobilead.unified.base.animation.ComponentView;
import com.vivo.mobilead.unified.base.animation.DualStateImageView;
import com.vivo.mobilead.unified.base.animation.RatingView;
import com.vivo.mobilead.unified.base.animation.RichTextView;
import com.vivo.mobilead.unified.base.template.widget.TemplateInteractiveView;
import com.vivo.mobilead.unified.base.template.widget.TemplateVideoView;
import com.vivo.mobilead.unified.base.view.adcontent.RewardVideoView;
import com.vivo.mobilead.util.ScreenUtil;

import java.util.Map;

/**
 * The screen of a reward video ad: the ad's template made into views in a {@link RewardVideoView}, which the
 * screen's life drives (pause, resume, stop, back, end); the view closes the screen when the ad ends.
 */
public class RewardVideoActivity extends Activity {
    /** The orientation value the reward view takes for a landscape screen. */
    private static final int LANDSCAPE = 45;

    private RewardVideoView rewardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad is read and cleared at once, so each showAd feeds exactly one screen; a create
        // with no ad waiting, such as one the system rebuilds, finishes straight away.
        UnifiedVivoRewardVideoAd rewardAd = UnifiedVivoRewardVideoAd.showing;
        UnifiedVivoRewardVideoAd.showing = null;
        if (rewardAd == null || rewardAd.ad == null) {
            finish();
            return;
        }
        // Orientation is read from the current screen at create time; landscape passes LANDSCAPE
        // to the view and portrait passes 0.
        boolean landscape = !ScreenUtil.isPortrait(this);
        // The template is built before the view because the view's constructor needs it;
        // builders() decides which view class each type in the template makes.
        AdTemplate template = AdTemplate.create(this, rewardAd.ad.getTemplate(), builders());
        rewardView = new RewardVideoView(this, template, landscape ? LANDSCAPE : 0);
        // The listeners are set before the ad data is given to the view.
        rewardView.setRewardVideoAdListener(rewardAd.listener);
        rewardView.setMediaListener(rewardAd.mediaListener);
        setContentView(rewardView);
        // Without ad params, the source-append text is empty rather than null.
        rewardView.setAdData(rewardAd.ad, new BackUrlInfo(),
                rewardAd.adParams == null ? "" : rewardAd.adParams.getSourceAppend(), 0, 0);
    }

    /** The views a reward template is made of, by type. */
    static Map<String, ViewBase.IBuilder> builders() {
        // Starts from the base builders and adds the reward types; put replaces any base builder
        // that has the same type name.
        Map<String, ViewBase.IBuilder> builders = AdTemplate.baseBuilders();
        // Each entry is a constructor reference used as the builder for that type name.
        builders.put("video", TemplateVideoView::new);
        builders.put("text", NativeText::new);
        builders.put("image", NativeImage::new);
        builders.put("line", NativeLine::new);
        builders.put("score", RatingView::new);
        builders.put("interactive", TemplateInteractiveView::new);
        builders.put("component", ComponentView::new);
        builders.put("frame", DualStateImageView::new);
        builders.put("control", AnimatedAdView::new);
        builders.put("richtext", RichTextView::new);
        return builders;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null when onCreate finished early, hence this check here and in the other callbacks.
        if (rewardView != null) {
            rewardView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardView != null) {
            rewardView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (rewardView != null) {
            rewardView.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        if (rewardView != null) {
            // The view decides what back does; the activity closes on back by itself only when
            // there is no view.
            rewardView.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (rewardView != null) {
            // The view is destroyed before the activity's own teardown.
            rewardView.destroy();
        }
        super.onDestroy();
    }
}
