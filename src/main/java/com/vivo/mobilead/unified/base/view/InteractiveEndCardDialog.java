package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdButtonInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.view.dialog.EndCardDialog;
import com.zf.gwxqc.vivo.R;

/**
 * The interactive end card asked when a reward video is closed before its reward: the ad's title (its call to
 * action, 503), the ad's button (505), shown once its delay since the ad's exposure is over, and close (504).
 */
public class InteractiveEndCardDialog extends EndCardDialog<AdItem2> {
    private final TextView titleView;
    private final TextView actionButton;
    private long exposeTime;
    private int showDelay;

    /** config: the card's settings as the ad gives them (JSON); the card reads none of them. */
    public InteractiveEndCardDialog(Context context, String config) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(context.getResources().getColor(R.color.reward_dialog_bg, null));
        content.addView(areaButton(R.string.reward_close, 504));
        titleView = new TextView(context);
        titleView.setTextColor(context.getResources().getColor(R.color.reward_text, null));
        bindArea(titleView, 503);
        content.addView(titleView);
        actionButton = areaButton(R.string.reward_open, 505);
        content.addView(actionButton);
        setContentView(content);
    }

    /** When the ad was exposed (ms since 1970); the button's delay counts from then. */
    public void setExposeTime(long exposeTime) {
        this.exposeTime = exposeTime;
    }

    @Override
    public void setData(AdItem2 ad) {
        titleView.setText(ad.getTitle());
        if (ad.getAdInfo() != null && !ad.getAdInfo().getButtons().isEmpty()) {
            AdButtonInfo button = ad.getAdInfo().getButtons().get(0);
            showDelay = button.getShowDelay();
            if (button.getText().length() > 0) {
                actionButton.setText(button.getText());
            }
        }
    }

    @Override
    public void show() {
        long wait = showDelay * 1000L - (System.currentTimeMillis() - exposeTime);
        actionButton.setVisibility(wait <= 0 ? View.VISIBLE : View.GONE);
        if (wait > 0) {
            actionButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    actionButton.setVisibility(View.VISIBLE);
                }
            }, wait);
        }
        super.show();
    }
}
