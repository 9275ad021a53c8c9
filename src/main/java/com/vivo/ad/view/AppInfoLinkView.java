/*
 * A row of three underlined link texts; a tap on one opens an AdDialog for the bound ad, passing
 * the link's index as its type.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.zf.gwxqc.vivo.R;

/** The three app-info links of an app ad (as the ad info row has them); each opens the ad dialog of its type (0, 1, 2). */
public class AppInfoLinkView extends LinearLayout {
    /**
     * The order of these strings fixes each link's type: index 0, 1 or 2.
     */
    private static final int[] LINKS = {R.string.adcards_link_1, R.string.adcards_link_2, R.string.adcards_link_3};
    private final TextView[] links = new TextView[LINKS.length];
    private AdItem2 ad;
    private String sourceAppend;

    public AppInfoLinkView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LINKS.length; i++) {
            // Copied into a final local so each click lambda keeps its own index.
            final int type = i;
            links[i] = new TextView(context);
            links[i].setText(LINKS[i]);
            links[i].setSingleLine();
            links[i].setPaintFlags(links[i].getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // 8 px, not dp, of space after every link but the last.
            links[i].setPadding(0, 0, i < LINKS.length - 1 ? 8 : 0, 0);
            links[i].setOnClickListener(v -> {
                // A tap before bindAd does nothing.
                if (ad != null) {
                    // sourceAppend goes to AdDialog as its placement id.
                    new AdDialog(getContext(), ad, sourceAppend).show(type);
                }
            });
            addView(links[i]);
        }
    }

    public void setTextStyle(int color, int sizeDp) {
        for (TextView link : links) {
            link.setTextColor(color);
            link.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        }
    }

    public void bindAd(AdItem2 ad, String sourceAppend) {
        this.ad = ad;
        this.sourceAppend = sourceAppend;
    }
}
