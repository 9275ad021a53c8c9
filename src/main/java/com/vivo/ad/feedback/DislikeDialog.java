/*
 * A Builder collects the activity, the ad model and the callbacks; its show() builds the dialog,
 * which lists the ad's top-level feedback items at level 0 through FeedbackAdapter. Tapping an
 * item that has sub-items replaces the list with them at level 1 in the same dialog. Tapping any
 * other item reports its title and closes the dialog. The dialog's own show and dismiss listeners
 * pass each event first to the Builder's DialogInterface listener and then to the
 * AdDialog.FeedbackListener.
 */
package com.vivo.ad.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.AdDialog;

import java.util.ArrayList;

/**
 * The dialog that lists an ad's feedback reasons ({@link FeedbackAdapter}). A reason with reasons under it
 * opens those; any other reason is the user's answer: it goes to the {@link ResultCallback} and the dialog closes.
 */
public class DislikeDialog extends Dialog {

    public interface ResultCallback {
        /**
         * result is the title of the tapped item, and this dialog always passes true for
         * showDislike.
         */
        void onResult(String result, boolean showDislike);
    }

    private final FeedbackAdapter adapter;

    /**
     * Package-private, so dialogs come from Builder.show. The handlers read the Builder's fields
     * when each event fires, not when they are set up, so a listener set on the Builder after show
     * still takes effect.
     */
    DislikeDialog(final Builder builder) {
        super(builder.activity);
        adapter = new FeedbackAdapter(builder.activity);
        ListView listView = new ListView(builder.activity);
        listView.setAdapter(adapter);
        setContentView(listView);
        // Without an ad model the list stays empty.
        if (builder.adModel != null) {
            adapter.setData(builder.adModel.getFeedbackItems(), 0);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current data, which after a drill-down is the
                // sub-list, not the top level.
                AdItem item = adapter.getItem(position);
                ArrayList<AdItem> subItems = item.getSubItems();
                // A non-empty sub-list opens one level down instead of answering; a null or empty
                // list makes the item an answer.
                if (subItems != null && subItems.size() > 0) {
                    adapter.setData(subItems, 1);
                    return;
                }
                // The callback is optional; the dialog closes whether or not it is set.
                if (builder.resultCallback != null) {
                    builder.resultCallback.onResult(item.getTitle(), true);
                }
                dismiss();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The Builder's show listener is told before the feedback listener.
                if (builder.showListener != null) {
                    builder.showListener.onShow(dialog);
                }
                if (builder.feedbackListener != null) {
                    builder.feedbackListener.onShow();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The same order on dismiss: the Builder's listener first, then the feedback
                // listener.
                if (builder.dismissListener != null) {
                    builder.dismissListener.onDismiss(dialog);
                }
                if (builder.feedbackListener != null) {
                    builder.feedbackListener.dismiss();
                }
            }
        });
    }

    /**
     * Chained setters return the same Builder; each show() makes and shows a new dialog from the
     * current fields.
     */
    public static class Builder {
        private final Activity activity;
        private String placementId;
        private AdItem2 adModel;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;
        private ResultCallback resultCallback;
        private AdDialog.FeedbackListener feedbackListener;
        private boolean feedbackEnabled;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setAdModel(AdItem2 adModel) {
            this.adModel = adModel;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setResultCallback(ResultCallback callback) {
            this.resultCallback = callback;
            return this;
        }

        public Builder setFeedbackListener(AdDialog.FeedbackListener listener) {
            this.feedbackListener = listener;
            return this;
        }

        public Builder setFeedbackEnabled(boolean feedbackEnabled) {
            this.feedbackEnabled = feedbackEnabled;
            return this;
        }

        public DislikeDialog show() {
            DislikeDialog dialog = new DislikeDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
