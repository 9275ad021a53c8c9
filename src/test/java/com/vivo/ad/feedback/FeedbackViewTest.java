/*
 * Builds a FeedbackView in a Robolectric activity, gives it an AdItem2 with two feedback reasons
 * and a DislikeDialog result callback, places a TagView mark inside it and taps the mark. In the
 * DislikeDialog that opens, choosing a reason with sub-reasons swaps the list to those sub-reasons
 * and keeps the dialog open. Choosing a leaf reports its title with showDislike true, closes the
 * dialog, and sends show then dismiss to the FeedbackListener. A view never given an ad config
 * opens nothing on a tap.
 */
package com.vivo.ad.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.AdDialog;
import com.vivo.ad.view.TagView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad mark's feedback: a tap opens the dislike dialog on the ad's reasons, and the reason chosen reaches
 * the listener. FeedbackView.Builder can't be made here (it parses a hidden colour, "" at run time), so the
 * view is configured as its Builder would do it, through setAdConfig.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackViewTest {

    @Test
    public void aTapOnTheMarkOpensTheReasonsAndTheChoiceReachesTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two top-level reasons, and only "dull" has sub-reasons, so the first click drills down
        // and the second one answers.
        AdItem2 ad = new AdItem2(new JSONObject("{\"adId\":\"1\",\"feedbackItems\":["
                + "{\"title\":\"dull\",\"subItems\":[{\"title\":\"too often\"},{\"title\":\"seen it\"}]},"
                + "{\"title\":\"offensive\"}]}"));
        final List<String> results = new ArrayList<>();
        final List<String> states = new ArrayList<>();

        FeedbackView feedbackView = new FeedbackView(activity);
        // Only the result callback and the FeedbackListener are observed; the remaining arguments
        // are left null or false.
        feedbackView.setAdConfig(ad, "pos", null, null, new DislikeDialog.ResultCallback() {
            @Override
            public void onResult(String result, boolean showDislike) {
                results.add(result + ":" + showDislike);
            }
        }, false, new AdDialog.FeedbackListener() {
            @Override
            public void onShow() {
                states.add("show");
            }

            @Override
            public void dismiss() {
                states.add("dismiss");
            }
        });
        TagView mark = new TagView(activity);
        feedbackView.replaceContent(mark, true);
        // The mark becomes child 0, the view the tap is made on.
        assertEquals(mark, feedbackView.getChildAt(0));

        mark.performClick();

        // getLatestDialog returns the last dialog shown in this test, which has to be the
        // DislikeDialog opened by the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DislikeDialog);
        assertTrue(dialog.isShowing());
        // The reason list is reached as the first child of the dialog's content frame.
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());

        // a reason with reasons under it opens those
        list.performItemClick(null, 0, 0);
        // The count stays 2 because the two sub-reasons of "dull" now fill the list.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("seen it", ((FeedbackAdapter) list.getAdapter()).getItem(1).getTitle());
        assertTrue(results.isEmpty());
        assertTrue(dialog.isShowing());

        // a reason alone is the answer
        list.performItemClick(null, 1, 1);
        // Position 1 now holds "seen it", the second sub-reason, which is reported with
        // showDislike true.
        assertEquals("[seen it:true]", results.toString());
        assertFalse(dialog.isShowing());
        // The dismiss notice is recorded only after the main looper runs its pending messages.
        ShadowLooper.idleMainLooper();
        assertEquals("[show, dismiss]", states.toString());
    }

    @Test
    public void aMarkWithoutFeedbackOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackView feedbackView = new FeedbackView(activity);
        TagView mark = new TagView(activity);
        feedbackView.replaceContent(mark, false);

        mark.performClick();

        assertEquals(mark, feedbackView.getChildAt(0));
        // Without setAdConfig there is no reason list, so no dialog was ever shown.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
