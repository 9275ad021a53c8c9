/*
 * Gathers an ad, a source tag, a starting feedback option and a listener. show then creates an
 * AdDialog from the context, ad and tag, sets the listener on it before showing it, and opens it
 * on the chosen option. The option is 0 when setFeedbackOption is never called.
 */
package com.vivo.ad.feedback.dialog;

import android.content.Context;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.AdDialog;

/** Opens the ad's feedback dialog from an ad mark, as {@link AdDialog} does from the option bar. */
public class AdClickBuilder {
    private final Context context;
    private AdItem2 ad;
    private String sourceAppend;
    private int feedbackOption;
    private AdDialog.FeedbackListener feedbackListener;

    public AdClickBuilder(Context context) {
        this.context = context;
    }

    public AdClickBuilder setAdItem(AdItem2 ad) {
        this.ad = ad;
        return this;
    }

    public AdClickBuilder setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    /** The feedback option the dialog opens on (0 interest, 1 dislike, 2 complaint), as {@link AdDialog#show}. */
    public AdClickBuilder setFeedbackOption(int feedbackOption) {
        this.feedbackOption = feedbackOption;
        return this;
    }

    public AdClickBuilder setFeedbackExtra(AdDialog.FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
        return this;
    }

    public AdDialog show() {
        AdDialog dialog = new AdDialog(context, ad, sourceAppend);
        dialog.setFeedbackListener(feedbackListener);
        dialog.show(feedbackOption);
        return dialog;
    }
}
