package com.vivo.ad.view;

/** The ad's feedback dialog; {@link FeedbackListener} hears when it shows and goes. */
public class AdDialog {
    public interface FeedbackListener {
        void onShow();

        void dismiss();
    }
}
