/*
 * Builds a fixed set of views for showing an ad's web page and places them into a caller-supplied
 * RelativeLayout: a white background, an AdWebView, a tag view pinned top-left and a rounded
 * action button pinned top-right. All four views are created once in the constructor and reused
 * across every attach and detach. load only hands ad data to the web view, and the load itself
 * starts in attach when the web view is first added to a root. pause, resume and destroy just
 * forward to the web view.
 */
package com.vivo.mobilead.unified.base.view.web.h5;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.TagView;
import com.vivo.mobilead.cache.ImageDiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.content.web.AdWebView;
import com.vivo.mobilead.unified.base.view.content.web.WebCallback;
import core.ui.DensityUtil2;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class WebContainer {

    private AdWebView webView;
    private View bgView;
    private TagView tagView;
    private TextView actionButton;
    /**
     * Read once here and applied only in init, so changing this field later would not relabel the
     * button.
     */
    private String buttonText = StringDecoder.decodeString(new byte[]{}, 14);


    public WebContainer(Context context) {
        init(context);
    }

    /**
     * Creates and styles the views but adds none of them to a parent, so nothing appears until
     * attach is called.
     */
    private void init(Context context) {
        RelativeLayout.LayoutParams bgViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        bgView = new View(context);
        bgView.setBackgroundColor(0xffffffff);
        bgView.setLayoutParams(bgViewLp);

        RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView = new AdWebView(context);
        webView.setLayoutParams(containerLp);

        //add actionButton
        actionButton = new TextView(context);

        GradientDrawable actionShape = new GradientDrawable();
        actionShape.setShape(GradientDrawable.RECTANGLE);
        actionShape.setColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 128)));
        actionShape.setStroke(1, Color.parseColor(StringDecoder2.decode(new byte[]{}, 110)));
        // A radius of 12.67dp is about half the 25.33dp button height, so the short ends render
        // fully rounded.
        actionShape.setCornerRadius(DensityUtil2.dpToPx(context, 12.67f));
        actionButton.setText(buttonText);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 163)));
        actionButton.setBackground(actionShape);

        int actionWidth = DensityUtil2.dpToPx(context, 54.67f);
        int actionHeight = DensityUtil2.dpToPx(context, 25.33f);
        RelativeLayout.LayoutParams actionLp = new RelativeLayout.LayoutParams(actionWidth, actionHeight);
        actionLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // Only the right margin depends on the orientation value: 20dp when it is 1 and 24.66dp
        // for any other value.
        if (DensityUtil2.getOrientation(context) == 1) {
            actionLp.rightMargin = DensityUtil2.dpToPx(context, 20f);
        } else {
            actionLp.rightMargin = DensityUtil2.dpToPx(context, 24.66f);
        }
        actionLp.topMargin = DensityUtil2.dpToPxOffset(context, 19.33f);
        actionButton.setLayoutParams(actionLp);

        tagView = new TagView(context);
        GradientDrawable tagShape = new GradientDrawable();
        tagShape.setShape(GradientDrawable.RECTANGLE);
        tagShape.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 13)));
        tagShape.setStroke(1, Color.parseColor(StringDecoder2.decode(new byte[]{}, 196)));
        tagShape.setCornerRadius(DensityUtil2.dpToPx(context, 3f));
        tagView.setTagBackground(tagShape);
        tagView.setTextStyle(10, Color.WHITE);
        RelativeLayout.LayoutParams wvTagLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wvTagLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        wvTagLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        wvTagLp.leftMargin = DensityUtil2.dpToPxOffset(context, 20f);
        wvTagLp.topMargin = DensityUtil2.dpToPxOffset(context, 25f);
        tagView.setLayoutParams(wvTagLp);
    }

    /**
     * True only when the web view is a direct child of the given layout; a null layout gives
     * false.
     */
    public boolean isWebAttached(RelativeLayout parent) {
        if (parent == null) return false;
        if (webView != null) return parent.indexOfChild(webView) >= 0;
        return false;
    }

    public void pause() {
        if (webView != null) webView.onPause();
    }

    public void resume() {
        if (webView != null) webView.onResume();
    }

    /**
     * Marks the web view as smart H5 and passes the ad data on without starting a load, so loading
     * waits for attach.
     */
    public void load(AdItem2 adItem, String url, BackUrlInfo backUrlInfo, int from, int action) {
        webView.setSmartH5(true);
        webView.setAdData(adItem, url, backUrlInfo, from, action);
    }

    public void setFrom(int from) {
        if (webView != null) webView.setFrom(from);
    }

    /**
     * The add order sets the drawing order, with the background at the bottom, the web page above
     * it and the tag and button on top. Repeated calls on the same root add nothing twice, and
     * startLoad runs only when the web view is newly added. To move to another root, detach from
     * the old one first, because Android's addView rejects a view that already has a parent.
     */
    public void attach(RelativeLayout root, boolean showButton) {
        if (root == null) return;
        if (root.indexOfChild(bgView) < 0) root.addView(bgView);
        if (root.indexOfChild(webView) < 0) {
            root.addView(webView);
            webView.setPreloadFlag(0);
            webView.startLoad();
        }
        if (root.indexOfChild(tagView) < 0) root.addView(tagView);
        // Passing false removes a button that an earlier call added, so the button's visibility
        // follows the latest call.
        if (showButton) {
            if (root.indexOfChild(actionButton) < 0) root.addView(actionButton);
        } else {
            if (root.indexOfChild(actionButton) >= 0) root.removeView(actionButton);
        }
    }

    /**
     * removeView ignores views that are not children, so this also works on a root where only some
     * views were attached.
     */
    public void detach(RelativeLayout root) {
        if (root == null) return;
        root.removeView(bgView);
        root.removeView(webView);
        root.removeView(tagView);
        root.removeView(actionButton);
    }

    public void setWebCallback(WebCallback callback) {
        webView.setWebCallback(callback);
    }

    public void setTagInfo(String url, String title, String desCn) {
        // 设置tag信息
        if (tagView != null) tagView.bindTag(ImageDiskCache.getInstance().getBitmap(url), title, desCn, false);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        if (actionButton != null) actionButton.setOnClickListener(listener);
    }

    /**
     * Releases only the web view, so the other views stay in the root until detach removes them.
     */
    public void destroy() {
        if (webView != null) webView.destroy();
    }

}
