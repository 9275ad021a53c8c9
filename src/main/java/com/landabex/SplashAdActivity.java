/*
 * Shows a full-screen native ad, picked by an index passed in the launching intent, and keeps the
 * user on it until a close button appears after fifteen seconds. onCreate looks up the ad data for
 * that index and builds a BannerAdView around it. It then gives the view an AdHost that places the
 * ad view into the layout. initAdViews starts the countdown, schedules the close button and wires
 * its tap to close the ad and finish the activity.
 */
package com.landabex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.widget.CountdownView;
import com.zf.gwxqc.vivo.R;

import ads.nativead.AdManager2;
import ads.nativead.AdHost;
import ads.nativead.NativeDispatchProxy;
import ad.nativead.NativeAdData;
import ad.overlay.split.BannerAdView;
import app.assets.loader.Logger;
import app.assets.loader.HandlerUtils;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class SplashAdActivity extends Activity {
    public static final String TAG = SplashAdActivity.class.getSimpleName();

    /**
     * Set to null once the ad is closed, so the close handler's teardown runs at most once.
     */
    public BannerAdView adPresenter;
    /**
     * Index of the ad in NativeDispatchProxy and AdManager2; -1 means the intent carried no index.
     */
    public int adIndex;
    public LinearLayout adContainer, fallbackContainer;
    public ImageView closeButton;
    public CountdownView countdownView;
    public NativeAdData adData;

    @Override
    public void onBackPressed() {
        //不能点击返回按钮退出
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debugWithStack(TAG, StringDecoder.decodeString(new byte[]{}, 58));
        setContentView(R.layout.jm_);
        // A missing extra yields the default -1, which the next check treats as no ad and finishes
        // early.
        adIndex = getIntent().getIntExtra(StringDecoder2.decode(new byte[]{}, 103), -1);
        if (adIndex == -1) {
            Logger.debugWithStack(TAG, StringDecoder.decodeString(new byte[]{}, 145));
            finish();
            // Returning stops onCreate before any view lookup or ad setup for an activity that is
            // already finishing.
            return;
        }
        // The cast assumes the proxy holds a NativeAdData at this index.
        adData = (NativeAdData) NativeDispatchProxy.getInstance().getNativeData(adIndex);
        adPresenter = new BannerAdView(this, adData);

        adContainer = this.findViewById(R.id.ad_container);
        fallbackContainer = this.findViewById(R.id.zfu);
        countdownView = findViewById(R.id.bn1);
        closeButton = this.findViewById(R.id.ciy);
        // The host is set before initAdViews so the presenter has somewhere to deliver its view.
        adPresenter.setAdViewListener(new AdHost() {
            /**
             * 将广告view添加到容器中
             */
            @Override
            public void addADView(View adView, String type) {
                // Keeps the ad view's own layout params if it has any; otherwise it fills the
                // parent.
                ViewGroup.LayoutParams l1 = adView.getLayoutParams();
                if (l1 == null) {
                    l1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
                adView.setLayoutParams(l1);
                // Clearing first keeps at most one ad view in each container if addADView is
                // called again.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                fallbackContainer.removeAllViews();
                // The presenter's own view goes into the second container whenever an ad view
                // arrives.
                fallbackContainer.addView(adPresenter.getView());
            }

            /**
             * 获取当前activity
             */
            @Override
            public Activity getActivity() {
                return SplashAdActivity.this;
            }
        });
        initAdViews();
    }

    public final void initAdViews() {
        // After 15 * 1000 = 15000 ms the close button replaces the countdown, so both end at the
        // same moment.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        }, 15 * 1000);

        countdownView.setVisibility(View.VISIBLE);
        // Posting defers the start until the view's message queue runs it, after the current
        // onCreate work.
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                // The duration of 15000 ms and the count of 15 describe the same fifteen-second
                // span.
                countdownView.setDurationMillis(15 * 1000);
                countdownView.startCountdown(15);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The first tap closes and nulls the presenter, so later taps do nothing.
                    if (adPresenter != null) {
                        adPresenter.close();
                        // Also closes the ad entry that AdManager2 holds under the same index.
                        AdManager2.getManager().findAdParamById(adIndex).close();
                        adPresenter = null;
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
