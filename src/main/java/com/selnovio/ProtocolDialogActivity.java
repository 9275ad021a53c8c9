/*
 * Shows the app's agreement prompt as a centered, full-width activity window and routes the user's
 * choice to ProtocolController. onCreate fills three age-tip lines from SplashHelper's tag array,
 * picks an age-rating image from the remote icon type, and builds a text whose clickable spans
 * open pages through RemoteConfig for the company index passed in the intent. Every button click
 * goes through onClick, which reads the result code from getAgreementFlag to close directly,
 * reject, or first show a confirmation dialog. While that dialog is up the root view is hidden,
 * and the dialog's listeners restore it, close, or reject. After a reject, if the age-limit
 * setting matches, an age dialog is posted 1500 ms later on the SdkManager's current activity,
 * because this activity has already finished.
 */
package com.selnovio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.zf.gwxqc.vivo.R;

import app.protocol.ProtocolController;
import app.protocol.dialog.CenteredDialog;
import app.net.signed.RemoteConfig;
import app.sdk.launcher.SdkManager;
import app.sdk.launcher.StatsReporter;
import app.settings.SplashHelper;
import app.assets.loader.DeviceUtils;
import app.assets.loader.HandlerUtils;
import app.assets.loader.Logger;
import core.ui.DensityUtil2;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Delay in milliseconds between finishing this activity after a reject and showing the age
     * dialog.
     */
    private static final long DELAYED_SHOW_AGE_TIP = 1500;

    private View rootView = null;
    private Button closeBtn, nagativeBtn, positiveBtn;
    private ImageView ageAppropriateTips;
    /**
     * Remote icon type read in onCreate; onClick later passes it to resolveButtonText when the age
     * image is tapped. onCreate's local flag further down shadows this field.
     */
    public int flag = 0;
    /**
     * Company index from the launching intent, default 0, passed to every RemoteConfig page opened
     * from this screen.
     */
    public int companyIndex = 0;
    /**
     * Age dialog; it is created on another activity's context, so it outlives this one.
     */
    private Dialog mLimitDialog;
    private final String TAG = StringDecoder.decodeString(new byte[]{}, 19);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On API 26 and 27, for apps targeting P or later, the orientation request is skipped and
        // only logged; every other combination takes its orientation from SplashHelper's icon
        // type.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger.log(StringDecoder.decodeString(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 215));
        } else {
            setRequestedOrientation(SplashHelper.getInstance().getIconType());
        }
        // Runs before super.onCreate and setContentView, so the window style is applied before the
        // content is inflated.
        SplashHelper.getInstance().applyWindowStyle(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = findViewById(R.id.d_s);
        // Set after setContentView: the window spans the width, wraps its height and sits
        // centered.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        final TextView ageTips0 = (TextView) findViewById(R.id.cs_);
        final TextView ageTips1 = (TextView) findViewById(R.id.zt5);
        final TextView ageTips2 = (TextView) findViewById(R.id.pz1);
        // All three tips start hidden and are shown only when a tag matches them, so a tag array
        // that matches nothing shows no tip at all.
        ageTips0.setVisibility(View.GONE);
        ageTips1.setVisibility(View.GONE);
        ageTips2.setVisibility(View.GONE);

        // Each tag is checked against three substrings independently, so one tag can reveal
        // several tip lines. A null or empty array falls back to showing ageTips1 alone.
        String[] tags = SplashHelper.getInstance().getTagArray();
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < SplashHelper.getInstance().getTagArray().length; i++) {
                String cmpCode = SplashHelper.getInstance().getTagArray()[i];
                if (cmpCode.contains(StringDecoder.decodeString(new byte[]{}, 103))) {
                    ageTips1.setVisibility(View.VISIBLE);
                    ageTips1.setText(getResources().getString(R.string.w9f) + getResources().getString(R.string.yzz));
                }
                if (cmpCode.contains(StringDecoder2.decode(new byte[]{}, 72))) {
                    ageTips0.setVisibility(View.VISIBLE);
                    ageTips0.setText(getResources().getString(R.string.b34) + getResources().getString(R.string.ecb));
                }
                if (cmpCode.contains(StringDecoder2.decode(new byte[]{}, 48))) {
                    ageTips2.setVisibility(View.VISIBLE);
                    ageTips2.setText(getResources().getString(R.string.bwa) + getResources().getString(R.string.oum));
                }
            }
        } else {
            ageTips1.setVisibility(View.VISIBLE);
            ageTips1.setText(getResources().getString(R.string.w9f) + getResources().getString(R.string.yzz));
        }

        companyIndex = getIntent().getIntExtra(StringDecoder.decodeString(new byte[]{}, 4), 0);

        final TextView textView = (TextView) findViewById(R.id.w3f);
        textView.setMovementMethod(LinkMovementMethod.getInstance());// 不设置 没有连接效果
        // Mode 0 builds the main text's span layout; the confirmation dialog uses mode 1.
        textView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = (Button) findViewById(R.id.msh);
        nagativeBtn = (Button) findViewById(R.id.cyq);
        positiveBtn = (Button) findViewById(R.id.x0o);
        ageAppropriateTips = (ImageView) findViewById(R.id.x2h);
        Logger.log(StringDecoder2.decode(new byte[]{}, 147), StringDecoder.decodeString(new byte[]{}, 27) + SplashHelper.getInstance().getRemoteIconType());
        flag = SplashHelper.getInstance().getRemoteIconType();
        // Types 1 to 3 each pick a drawable; any other value hides the image, though it still
        // receives the click listener below.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.utw));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.g24));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.jf8));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        // Integer tags drive the switch in onClick: 1 close, 2 positive, 3 negative. The age image
        // gets no tag, so its clicks take the untagged branch.
        closeBtn.setTag(1);
        nagativeBtn.setTag(3);
        positiveBtn.setTag(2);

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // Result codes 4, 5 and 6 show the negative button. An unset code of -1 becomes 6, so it
        // shows the button too.
        int flag = getAgreementFlag();
        if (flag == 4 || flag == 5 || flag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils.setImmersiveMode(this);

        StatsReporter.sendSimpleEvent(StringDecoder2.decode(new byte[]{}, 55));

    }

    /**
     * Builds the agreement text with colored, clickable ranges at fixed character positions, so
     * the offsets must match the chosen string resource. Mode 0: ranges 7–13 and 14–20, plus 21–29
     * when a click URL exists. Mode 1: ranges 2–6 and 7–11, plus 12–18. If a resource is shorter
     * than a range end, setSpan throws IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int flag) {
        String ageUrl = SplashHelper.getInstance().getClickUrl();

        // An empty click URL selects the two-link text; a non-empty one selects the three-link
        // text, matching the third span added below.
        String temp = TextUtils.isEmpty(ageUrl) ? getResources().getString(R.string.q1i) : getResources().getString(R.string.lzp);
        int start = flag == 1 ? 2 : 7;
        int middle = 14;
        int length = 6;
        int offset = 21;
        int subLg = 8;
        if (flag == 1) {
            temp = TextUtils.isEmpty(ageUrl) ? getResources().getString(R.string.v5u) : getResources().getString(R.string.loi);
            middle = 7;
            length = 4;
            offset = 12;
            subLg = 6;
        }

        SpannableStringBuilder titleSpannable = new SpannableStringBuilder();
        titleSpannable.append(temp);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // decoded color must be a valid color string.
        if (TextUtils.isEmpty(ageUrl)) {
            titleSpannable.setSpan(new ForegroundColorSpan(Color.parseColor(
                    StringDecoder.decodeString(new byte[]{}, 169))),
                    start, start + length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            titleSpannable.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 72))),
                    middle, middle + length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            titleSpannable.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 142))),
                    start, start + length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            titleSpannable.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 54))),
                    middle, middle + length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            titleSpannable.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 65))),
                    offset, offset + subLg,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The clickable spans cover the same ranges as the color spans; updateDrawState sets their
        // own link color and removes the underline, so these colors are what is drawn.
        titleSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                StatsReporter.sendSimpleEvent(StringDecoder.decodeString(new byte[]{}, 159));
                RemoteConfig.obtain().openModePage(ProtocolDialogActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 191)));
                ds.setUnderlineText(false);// 去除下划线
            }
        }, start, start + length, 0);
        titleSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RemoteConfig.obtain().openPage(ProtocolDialogActivity.this, companyIndex);
                StatsReporter.sendSimpleEvent(StringDecoder2.decode(new byte[]{}, 193));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 22)));
                ds.setUnderlineText(false);// 去除下划线
            }
        }, middle, middle + length, 0);
        // The third link exists only in the URL variant of the text, so adding it without a URL
        // would mark characters in the wrong string.
        if (!TextUtils.isEmpty(ageUrl)) {
            titleSpannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RemoteConfig.obtain().openFallbackPage(ProtocolDialogActivity.this, companyIndex);
                    StatsReporter.sendSimpleEvent(StringDecoder.decodeString(new byte[]{}, 195));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 239)));
                    ds.setUnderlineText(false);// 去除下划线
                }
            }, offset, offset + subLg, 0);
        }
        return titleSpannable;
    }

    /**
     * Skipping super means the Activity's default touch handling, which can finish a floating
     * activity on an outside touch, never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the screen can only be left through its buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Result code from RemoteConfig, with -1 mapped to 6. Example: -1 becomes 6, which shows the
     * negative button and makes the close button ask for confirmation.
     */
    private int getAgreementFlag() {
        int flag = RemoteConfig.obtain().getResultCode();
        if (flag == -1) {
            flag = 6;
        }
        return flag;
    }

    /**
     * Confirmation dialog. Its positive button rejects, its negative button either closes (codes 3
     * and 6) or returns to the prompt, and its close icon always returns. The root view stays
     * invisible while the dialog is up.
     */
    private void showCancelDialog(final int flag) {
        StatsReporter.sendSimpleEvent(StringDecoder.decodeString(new byte[]{}, 68));
        // The listeners read cancelDialog only when clicked, after this assignment has finished.
        cancelDialog = createMyDialog(this, "",
                getString(R.string.ex2), getString(R.string.hq4),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.sendSimpleEvent(StringDecoder.decodeString(new byte[]{}, 111));
                        cancelDialog.cancel();
                        ProtocolController.get(ProtocolDialogActivity.this).reject();
                        if (ProtocolController.get(ProtocolDialogActivity.this).dialog != null) {
                            ProtocolController.get(ProtocolDialogActivity.this).dialog.cancel();
                        }
                        // The delayed task uses SdkManager's current activity because this
                        // activity finishes right after posting; showAgeDialog does nothing if
                        // that activity is null.
                        if (enableEighteenAgeLimit()) {
                            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAgeDialog(SdkManager.shared().getCurrentActivity());
                                }
                            }, DELAYED_SHOW_AGE_TIP);
                        }
                        ProtocolDialogActivity.this.finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.sendSimpleEvent(StringDecoder2.decode(new byte[]{}, 177));
                        // Example: the close button with code 6 leads here, and this choice ends
                        // via closeDialog. With code 2 it just dismisses the dialog and shows the
                        // prompt again.
                        if (flag == 3 || flag == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.sendSimpleEvent(StringDecoder2.decode(new byte[]{}, 63));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                }
        );
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Leaves without rejecting: it resets the controller, dismisses its dialog if there is one,
     * and finishes.
     */
    private void closeDialog() {
        ProtocolController.get(ProtocolDialogActivity.this).reset();
        if (ProtocolController.get(ProtocolDialogActivity.this).dialog != null) {
            ProtocolController.get(ProtocolDialogActivity.this).dialog.dismiss();
        }
        ProtocolDialogActivity.this.finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            // Tags are the Integer values set in onCreate, unboxed here.
            int position = (int) view.getTag();
            switch (position) {
                case 1:
                    StatsReporter.sendSimpleEvent(StringDecoder.decodeString(new byte[]{}, 151));
                    int flag = getAgreementFlag();
                    // The close button asks for confirmation for codes 2, 3, 5 and 6 (including -1
                    // mapped to 6); any other code closes immediately.
                    if (flag == 2
                            || flag == 3
                            || flag == 5
                            || flag == 6) {
                        showCancelDialog(flag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    // Rejects, cancels the controller's dialog and finishes, with the same
                    // optional delayed age dialog as the confirmation's positive button.
                    StatsReporter.sendSimpleEvent(StringDecoder2.decode(new byte[]{}, 18));
                    ProtocolController.get(ProtocolDialogActivity.this).reject();
                    if (ProtocolController.get(ProtocolDialogActivity.this).dialog != null) {
                        ProtocolController.get(ProtocolDialogActivity.this).dialog.cancel();
                    }

                    if (enableEighteenAgeLimit()) {
                        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAgeDialog(SdkManager.shared().getCurrentActivity());
                            }
                        }, DELAYED_SHOW_AGE_TIP);
                    }
                    ProtocolDialogActivity.this.finish();
                    break;
                case 3:
                    StatsReporter.sendSimpleEvent(StringDecoder2.decode(new byte[]{}, 208));
                    // The negative button is visible only for 4, 5 and 6, so in practice code 4
                    // closes directly and 5 or 6 asks first.
                    int setting = getAgreementFlag();
                    if (setting != 5
                            && setting != 6) {
                        closeDialog();
                    } else {
                        showCancelDialog(setting);
                    }
                    break;
            }
        } else {
            // Outside the switch the name flag refers to the field, the remote icon type, which
            // resolveButtonText uses to find the link to show. Nothing happens when it returns an
            // empty string.
            if (view.getId() == R.id.x2h) {
                String url = SplashHelper.getInstance().resolveButtonText(this, flag);
                if (!TextUtils.isEmpty(url)) {
                    SplashHelper.getInstance().showLinkDialog(ProtocolDialogActivity.this, url);
                }
            }
        }
    }

    private Dialog cancelDialog;

    /**
     * Returns false for a null or empty setting; otherwise compares the lowercased setting with
     * the decoded value.
     */
    private boolean enableEighteenAgeLimit() {
        String settings = SplashHelper.getInstance().getSetting(StringDecoder2.decode(new byte[]{}, 187));
        if (TextUtils.isEmpty(settings)) {
            return false;
        }
        return settings.toLowerCase().equals(StringDecoder.decodeString(new byte[]{}, 119));
    }

    /**
     * Builds a 300 dp wide, non-cancelable dialog whose confirm text is the only way to close it.
     */
    private void showAgeDialog(Context context) {
        if (context == null) {
            return;
        }
        mLimitDialog = new Dialog(context, R.style.q9);
        View view = LayoutInflater.from(context).inflate(R.layout.ie9, null);
        TextView confirmTv = (TextView) view.findViewById(R.id.r4x);

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLimitDialog.cancel();
            }
        });
        mLimitDialog.setContentView(view);
        mLimitDialog.setCancelable(false);
        mLimitDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mLimitDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DensityUtil2.dpToPx(context, 300.0F);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        mLimitDialog.show();
    }


    private Dialog createMyDialog(Context context,
                                  String msg,
                                  String positiveStr, String negativeStr,
                                  View.OnClickListener positiveListener,
                                  View.OnClickListener negativeListener,
                                  View.OnClickListener closeListener) {
        // -2 is the value of LayoutParams.WRAP_CONTENT.
        final float dialogWidth = 330.0F; //设置宽度
        final float dialogHeight = -2.0F; //设置高度
        Dialog customDialog = new CenteredDialog(context, dialogWidth, dialogHeight, R.layout.vh8, R.style.o82);
        customDialog.setContentView(R.layout.vh8);


        TextView contentTv = (TextView) customDialog.findViewById(R.id.ilk);
        Button confirmBtn = (Button) customDialog.findViewById(R.id.btn_positive);
        Button cancelBtn = (Button) customDialog.findViewById(R.id.btn_negative);
        AppCompatImageView closeIv = (AppCompatImageView) customDialog.findViewById(R.id.om5);
        int position = 1;
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The body text always uses the mode-1 span layout from createSpannableString.
        contentTv.setText(createSpannableString(position), TextView.BufferType.SPANNABLE);
        confirmBtn.setText(positiveStr);
        cancelBtn.setText(negativeStr);
        // A null listener leaves that control with no click handler.
        if (positiveListener != null)
            confirmBtn.setOnClickListener(positiveListener);
        if (negativeListener != null)
            cancelBtn.setOnClickListener(negativeListener);
        if (closeListener != null)
            closeIv.setOnClickListener(closeListener);
        return customDialog;
    }
}
