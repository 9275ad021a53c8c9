/*
 * Builds an abstract ad-detail dialog whose layout is created entirely in code. The constructor
 * prepares a transparent, untitled window, then builds a root layout: an optional three-entry
 * feedback strip on the left, and a vertical content column holding a small close control, the
 * subclass's detail views and a large close button. The subclass supplies the detail and extra
 * views, and must provide the anchor view that receives the ad mark. After construction,
 * setLayoutMode picks which close control is visible for the current orientation.
 * setPositionListener reports the anchor's on-screen bounds when the dialog is shown.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.FeedbackView;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.view.AdDialog;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import com.vivo.mobilead.player.AdConfig;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.widget.TouchTrackingAdView;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.BitmapUtil;
import core.ui.DensityUtil2;
import com.vivo.mobilead.util.DeviceUtil3;
import com.vivo.mobilead.util.ViewIdUtil;

import ad.view.util.AdViewHelper;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 广告详情的dialog
 */
public abstract class BaseAdDialog extends Dialog implements DialogInterface.OnShowListener {
    public PositionListener positionListener;
    public ActionCallback actionCallback;
    public RelativeLayout rootLayout;
    public LinearLayout contentLayout;
    /**
     * Close-control mode read by updateLayoutMode; only 0 and 1 change the layout, and any other
     * value leaves it as it is.
     */
    private int displayMode = 0;
    public Button closeButton;
    private Button miniCloseButton;
    private FrameLayout miniCloseContainer;
    /**
     * Top margin in dp for the feedback strip when the large close button is shown.
     */
    private float collapsedTopMargin = 20;
    /**
     * Top margin in dp for the feedback strip in mode 0 in landscape, when only the small close
     * control is shown.
     */
    private float expandedTopMargin = 45;

    public TextView titleView;
    public TextView descView;
    public TextView sourceView;
    public TextView adTagView;
    public TextView brandView;
    public TextView actionView;
    public TextView moreView;
    public TextView extraView;
    public TextView hintView;
    public FeedbackView adMarkView;
    public AdConfig adConfig;
    /**
     * Must be assigned by the subclass in initDetailViews or initExtraViews, because showAdView
     * adds the ad mark view into it during construction.
     */
    public TouchTrackingAdView anchorView;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    public ADWidgetClickListener adCallback;
    public AdItem2 adData;
    public AdItem3 adItem;
    public String placementId;
    /**
     * Shared by the large close button and the small close container, so both dismiss the dialog
     * in the same way.
     */
    public View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };
    public int styleType;
    /**
     * Index of the last feedback entry tapped: 0, 1 or 2, in the order the entries are stacked. It
     * is passed to the feedback dialog.
     */
    public int choice;
    private LinearLayout optionLayout;

    public BaseAdDialog(Context context, AdItem2 adData, AdItem3 adItem, ActionCallback actionCallback, String placementId,
                        ADWidgetClickListener adCallback, AdConfig adConfig, int styleType) {
        // The window is styled for a dialog, then made transparent and untitled below, so only the
        // views built in code are visible.
        super(context, android.R.style.Theme_Dialog);
        this.styleType = styleType;
        this.adConfig = adConfig;
        this.adData = adData;
        this.placementId = placementId;
        this.adItem = adItem;
        this.actionCallback = actionCallback;
        this.adCallback = adCallback;
        // Taps outside the content do not dismiss; the dialog closes only through the close
        // controls or a call to dismiss.
        setCanceledOnTouchOutside(false);
        // The owner activity is set only for an Activity context; any other context leaves the
        // dialog without an owner.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        // Title removal must be requested before any content is placed in the window, so it comes
        // before the layout is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Order matters: the content layout calls initDetailViews, then initExtraViews runs, and
        // only then showAdView, which needs anchorView. The show and dismiss listeners are still
        // null at this point, because their setters can only run after construction.
        initContentLayout();
        initExtraViews();
        showAdView(adData, context);
    }

    /**
     * 初始化布局
     */
    private void initContentLayout() {
        rootLayout = new RelativeLayout(getContext());
        // The content column has a fixed width of 266.67dp; its height follows its children.
        int contentWidth = DensityUtil2.dp2px(getContext(), 266.67f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // The feedback strip is created before the content column is added, so the strip's
        // generated id already exists when the column is placed to its right.
        if (AdDataUtil.hasFeedbackOption(adData)) {
            View rightLeft = createOptionView();
            params.addRule(RelativeLayout.ALIGN_LEFT);
            params.addRule(RelativeLayout.ALIGN_TOP);
            params.addRule(RelativeLayout.RIGHT_OF, rightLeft.getId());
        }
        rootLayout.addView(contentLayout, params);
        // Children are added top to bottom: small close control, subclass detail views, then the
        // large close button at the bottom.
        initMiniCloseButton();
        initDetailViews();
        initCloseButton();
    }

    /**
     * 填充并初始化详情页广告类的数据
     */
    public abstract void initDetailViews();

    public abstract void initExtraViews();

    /**
     * 初始化大的关闭按钮
     */
    public void initCloseButton() {
        closeButton = new Button(getContext());
        // Both close controls load their images through BitmapUtil from encoded names.
        Drawable closeDrawable = BitmapUtil.getDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 147));
        closeButton.setBackgroundDrawable(closeDrawable);
        int btnHeight = DensityUtil2.dp2px(getContext(), 33);
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(btnHeight, btnHeight);
        closeLp.topMargin = DensityUtil2.dp2px(getContext(), 27);
        closeLp.gravity = Gravity.CENTER_HORIZONTAL;
        closeButton.setLayoutParams(closeLp);
        contentLayout.addView(closeButton);
        // Sets up a 33dp square button with a 27dp top margin, centered horizontally. These are
        // the same values updateLayoutMode uses in portrait.
        AdViewHelper.bindButtonToActivity(closeButton, this);
        closeButton.setOnClickListener(dismissClickListener);
    }

    /**
     * Builds a vertical strip, 16dp wide, with three small text tabs. It is added directly to
     * rootLayout and placed at its top left. Its top margin is 10dp in landscape and 20dp
     * otherwise. setOptionTopMargin changes that margin later.
     */
    private View createOptionView() {
        int dp20 = DensityUtil2.dp2px(getContext(), 20);
        int topMargin;
        if (Configuration.ORIENTATION_LANDSCAPE == DensityUtil2.getOrientation(getContext())) {
            topMargin = DensityUtil2.dp2px(getContext(), 10);
        } else {
            topMargin = dp20;
        }
        optionLayout = new LinearLayout(getContext());
        optionLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams optionLayoutParams = new RelativeLayout.LayoutParams(DensityUtil2.dp2px(getContext(), 16), ViewGroup.LayoutParams.WRAP_CONTENT);
        optionLayoutParams.topMargin = topMargin;
        optionLayout.setLayoutParams(optionLayoutParams);
        optionLayout.setId(ViewIdUtil.generateId());

        float radius1 = DensityUtil2.dp2px(getContext(), 3);
        float radius2 = 0f;
        // Corner radii come in x/y pairs, in the order top-left, top-right, bottom-right,
        // bottom-left. Only the left corners get 3dp, so each tab is rounded on its outer side
        // only.
        float[] leftRound = new float[]{radius1, radius1, radius2, radius2, radius2, radius2, radius1, radius1};
        int padding3 = DensityUtil2.dp2px(getContext(), 3);

        TextView interestView = new TextView(getContext());
        interestView.setText(StringDecoder2.decode(new byte[]{}, 130));
        interestView.setId(ViewIdUtil.generateId());
        interestView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 29)));
        interestView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        interestView.setPadding(padding3, padding3, padding3, padding3);
        interestView.setBackground(createBackground(Color.parseColor(StringDecoder2.decode(new byte[]{}, 129)), leftRound));
        LinearLayout.LayoutParams interestLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView dislikeView = new TextView(getContext());
        dislikeView.setText(StringDecoder.decode(new byte[]{}, 145));
        dislikeView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 55)));
        dislikeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        dislikeView.setPadding(padding3, padding3, padding3, padding3);
        dislikeView.setBackground(createBackground(Color.parseColor(StringDecoder.decode(new byte[]{}, 82)), leftRound));
        LinearLayout.LayoutParams disLikeLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        disLikeLayoutParams.topMargin = DensityUtil2.dp2px(getContext(), 4);

        TextView complaintView = new TextView(getContext());
        complaintView.setText(StringDecoder2.decode(new byte[]{}, 93));
        complaintView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 15)));
        complaintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        complaintView.setPadding(padding3, padding3, padding3, padding3);
        complaintView.setBackground(createBackground(Color.parseColor(StringDecoder2.decode(new byte[]{}, 202)), leftRound));

        LinearLayout.LayoutParams complaintLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        complaintLayoutParams.topMargin = DensityUtil2.dp2px(getContext(), 4);

        optionLayout.addView(interestView, interestLayoutParams);
        optionLayout.addView(dislikeView, disLikeLayoutParams);
        optionLayout.addView(complaintView, complaintLayoutParams);

        rootLayout.addView(optionLayout);
        // Each tab records its index in choice, reports a click for this ad and placement, and
        // then opens the feedback dialog with that index.
        dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice = 1;
                AdReportUtil.reportClick(adData, placementId);
                onOptionChosen(BaseAdDialog.this);
            }
        });
        interestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice = 0;
                AdReportUtil.reportClick(adData, placementId);
                onOptionChosen(BaseAdDialog.this);

            }
        });
        complaintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice = 2;
                AdReportUtil.reportClick(adData, placementId);
                onOptionChosen(BaseAdDialog.this);
            }
        });
        return optionLayout;
    }

    /**
     * Static entry point used by the tab handlers. It only forwards to the instance that was
     * passed in.
     */
    public static void onOptionChosen(BaseAdDialog dialog) {
        dialog.showFeedbackDialog();
    }

    /**
     * Each call creates a new AdDialog. Its show and dismiss events are routed into
     * onFeedbackStateChanged as true and false.
     */
    private void showFeedbackDialog() {
        AdDialog adDialog = new AdDialog(getContext(), adData, placementId);
        adDialog.setFeedbackListener(new AdDialog.FeedbackListener() {
            @Override
            public void dismiss() {
                onFeedbackStateChanged(false);
            }

            @Override
            public void onShow() {
                onFeedbackStateChanged(true);
            }
        });
        adDialog.show(choice);
    }

    /**
     * Hook for subclasses; it is told when the feedback dialog appears (true) and goes away
     * (false). Empty by default.
     */
    public void onFeedbackStateChanged(boolean show) {

    }

    /**
     * 初始化小的关闭按钮
     */
    public void initMiniCloseButton() {
        // Despite the name, this value is the side length of the small close image, 15.33dp
        // square.
        float closeBtnTopMargin = 15.33f;
        final int marginPx = DensityUtil2.dp2px(getContext(), closeBtnTopMargin);
        FrameLayout.LayoutParams miniCloseLp = new FrameLayout.LayoutParams(marginPx, marginPx);
        miniCloseLp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        miniCloseButton = new Button(getContext());
        // The image itself is not clickable, so taps land on its 25dp container, which carries the
        // dismiss listener and gives a larger touch area.
        miniCloseButton.setClickable(false);
        Drawable closeDrawable = BitmapUtil.getDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 231));
        miniCloseButton.setBackgroundDrawable(closeDrawable);
        miniCloseButton.setLayoutParams(miniCloseLp);

        float touchMarginPading = 25f;
        int touchMarginWidth = DensityUtil2.dp2px(getContext(), touchMarginPading);
        LinearLayout.LayoutParams rightCloseBtnParams =
                new LinearLayout.LayoutParams(touchMarginWidth, touchMarginWidth);
        rightCloseBtnParams.gravity = Gravity.RIGHT;
        miniCloseContainer = new FrameLayout(getContext());
        miniCloseContainer.setLayoutParams(rightCloseBtnParams);
        miniCloseContainer.addView(miniCloseButton);
        contentLayout.addView(miniCloseContainer);
        miniCloseContainer.setOnClickListener(dismissClickListener);
    }

    /**
     * 更新布局的样式，包括是否只显示关闭按钮，横屏布局调整等
     */
    public void updateLayoutMode() {
        // Builds new 33dp square params on each call and reads the orientation when called. The
        // constructor does not call this, so the mode rules take effect only once setLayoutMode or
        // a subclass runs it.
        int offset = DensityUtil2.dp2px(getContext(), 33);
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(offset, offset);
        int orientation1 = DensityUtil2.getOrientation(getContext());
        switch (displayMode) {
            // Mode 0: in portrait, shows the large button 27dp below the content and hides the
            // small control. In landscape, or any non-portrait value, it does the reverse, and the
            // feedback strip moves down to 45dp.
            case 0:
                if (orientation1 == Configuration.ORIENTATION_PORTRAIT) {
                    closeLp.topMargin = DensityUtil2.dp2px(getContext(), 27);
                    closeLp.gravity = Gravity.CENTER_HORIZONTAL;
                    closeButton.setLayoutParams(closeLp);
                    closeButton.setVisibility(View.VISIBLE);
                    miniCloseContainer.setVisibility(View.GONE);
                    setOptionTopMargin(collapsedTopMargin);
                } else {
                    miniCloseContainer.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);
                    setOptionTopMargin(expandedTopMargin);
                }
                break;
            // Mode 1: always shows the large button and hides the small control. Its top margin is
            // 27dp in portrait and 13dp otherwise, and the feedback strip stays at 20dp.
            case 1:
                closeButton.setVisibility(View.VISIBLE);
                miniCloseContainer.setVisibility(View.GONE);
                if (orientation1 == Configuration.ORIENTATION_PORTRAIT) {
                    closeLp.topMargin = DensityUtil2.dp2px(getContext(), 27);
                } else {
                    closeLp.topMargin = DensityUtil2.dp2px(getContext(), 13);
                }
                closeLp.gravity = Gravity.CENTER_HORIZONTAL;
                closeButton.setLayoutParams(closeLp);
                setOptionTopMargin(collapsedTopMargin);
                break;
        }
    }

    /**
     * Hook for subclasses; empty by default and not called anywhere in this class.
     */
    public void onExpandChanged(boolean expand) {

    }

    /**
     * 设置展示和消失的回调
     */
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 设置展示和消失的回调
     */
    public void setShowListener(DialogInterface.OnShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * 设置关闭按钮的模式
     */
    public void setLayoutMode(int mode) {
        this.displayMode = mode;
        // Applies the new mode at once, using the current orientation.
        updateLayoutMode();
    }

    /**
     * 设置位置回调这个方法会覆盖之前设置的onshowlister,所以如果再dialog展示后才设置会不起作用
     */
    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
        // Replaces any OnShowListener already set on the dialog with a wrapper around this dialog.
        // It must be called before show for onShow to report positions.
        setOnShowListener(new ShowListenerWrapper<>(this));
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Nothing is reported unless both a position listener and an anchor are present, and both
        // location and size have at least two entries.
        if (positionListener != null && anchorView != null) {
            int[] location = DeviceUtil3.getLocation(anchorView);
            int[] size = DeviceUtil3.getSize(anchorView);
            if (location != null && location.length > 1 && size != null && size.length > 1) {
                // Reports left, top, right and bottom, where right is x plus size[0] and bottom is
                // y plus size[1]. For example, location (100, 200) with size (300, 50) gives (100,
                // 200, 400, 250).
                positionListener.onLayoutChanged(dialog, location[0], location[1],
                        location[0] + size[0], location[1] + size[1]);
            }
        }
    }

    /**
     * 展示广告标志View
     */
    public void showAdView(AdItem2 adData, Context context) {
        // The builder takes the listeners held at this moment, so they must be set before a later
        // call to showAdView for them to reach the mark view.
        FeedbackView.Builder builder = new FeedbackView.Builder(context, adData, placementId);
        builder.setShowListener(showListener);
        builder.setDismissListener(dismissListener);

        // The first call creates the mark view and adds it to the anchor, aligned to the right.
        // Later calls reuse that view and only give it the new builder.
        if (adMarkView == null) {
            RelativeLayout.LayoutParams adWordsParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adWordsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adMarkView = builder.build();
            adMarkView.setId(ViewIdUtil.generateId());
            anchorView.addView(adMarkView, adWordsParams);
        } else {
            adMarkView.setBuilder(builder);
        }
    }

    /**
     * Returns a solid-color shape with the given eight corner radii, in the order described for
     * the feedback tabs.
     */
    public Drawable createBackground(int color, float[] array) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(array);
        return drawable;
    }

    public void setOptionTopMargin(float topMarginDp) {
        // No-op when the ad has no feedback option, since the strip was never built in that case.
        // The null check guards the same case.
        if (!AdDataUtil.hasFeedbackOption(adData)) {
            return;
        }

        if (optionLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) optionLayout.getLayoutParams();
            // Converts the dp value to pixels for the current density, e.g. 20dp becomes 60px at a
            // density of 3.
            layoutParams.topMargin = DensityUtil2.dp2px(getContext(), topMarginDp);
            optionLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Receives the anchor view's screen bounds in pixels each time the dialog is shown.
     */
    public interface PositionListener {
        void onLayoutChanged(DialogInterface dialog, int left, int top, int right, int bottom);
    }

}
