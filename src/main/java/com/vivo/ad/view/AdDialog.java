/*
 * Opens the dislike dialog for an ad from whatever context a view holds, by finding the Activity
 * behind it, and keeps the dialog so its state can be checked later. The feedback listener is read
 * when show runs, so it must be set before show.
 */
package com.vivo.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.vivo.ad.feedback.DislikeDialog;
import com.vivo.ad.model.AdItem2;

/**
 * The ad's feedback dialog as the ad views open it: the dislike dialog on the ad's reasons, over the activity
 * the given context belongs to. {@link FeedbackListener} hears when it shows and goes.
 */
public class AdDialog {
    public interface FeedbackListener {
        void onShow();

        void dismiss();
    }

    private final Context context;
    private final AdItem2 ad;
    private final String placementId;
    private FeedbackListener feedbackListener;
    private DislikeDialog dialog;

    public AdDialog(Context context, AdItem2 ad, String placementId) {
        this.context = context;
        this.ad = ad;
        this.placementId = placementId;
    }

    public void setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    /** Opens the dialog; choice is the option the user tapped (0 interest, 1 dislike, 2 complaint). */
    public void show(int choice) {
        Context base = context;
        // Views often hold a wrapper such as a themed context; unwrapping reaches the Activity,
        // which a dialog window needs.
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        // With no Activity behind the context nothing is shown and any earlier dialog is kept.
        if (base instanceof Activity) {
            dialog = new DislikeDialog.Builder((Activity) base)
                    .setPlacementId(placementId)
                    .setAdModel(ad)
                    .setFeedbackListener(feedbackListener)
                    .show();
        }
    }

    /**
     * False until a dialog has been shown.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
