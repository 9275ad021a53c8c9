/*
 * Builds a vertical dialog with the ad's title above two area buttons, leave (501) and keep
 * watching (502). A click on either goes through EndCardDialog's area handling, which dismisses
 * the dialog and reports the area. setData must be called to fill in the title.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.view.dialog.EndCardDialog;
import com.zf.gwxqc.vivo.R;

/** Asked when a reward video is closed before its reward: the ad's title, then leave (501) or keep watching (502). */
public class DefaultEndCardDialog extends EndCardDialog<AdItem2> {
    private final TextView titleView;

    public DefaultEndCardDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // getColor with a theme argument needs API 23 or later.
        content.setBackgroundColor(context.getResources().getColor(R.color.reward_dialog_bg, null));
        titleView = new TextView(context);
        titleView.setTextColor(context.getResources().getColor(R.color.reward_text, null));
        content.addView(titleView);
        content.addView(areaButton(R.string.reward_leave, 501));
        content.addView(areaButton(R.string.reward_keep_watching, 502));
        setContentView(content);
    }

    @Override
    public void setData(AdItem2 ad) {
        // ad must not be null here, since its title is read directly.
        titleView.setText(ad.getTitle());
    }
}
