/*
 * Decides whether to show a privacy consent dialog and records the user's acceptance. check()
 * reads a stored consent flag and a stored version code through SPUtil and compares the version
 * with the running app's. It then either opens the dialog through showPrivacy or calls the confirm
 * listener at once. In the dialog text, two key phrases are made blue, 18dp and tappable, opening
 * the user agreement and the privacy policy through AdManager2. The enter button saves the version
 * and the flag so that later checks pass; the exit button saves nothing.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.analytics2.AdManager2;

/**
 * Desc: 隐私政策弹窗的使用方法类
 */
public class PrivicyHelper {

    /**
     * Used for resource lookups, SPUtil storage and the window service, and passed to the dialog.
     */
    private Context act;
    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;

    /**
     * These are static, so every instance shares them. check() overwrites them, and the enter
     * button saves whatever currentVersionCode holds at the moment it is tapped.
     */
    private static boolean isCheckPrivacy;
    private static long currentVersionCode;
    private static long versionCode;

    /**
     * Preference keys. Renaming either one hides any stored consent, so the dialog shows again.
     */
    private static String SP_PRIVACY = "sp_privacy";
    private static String SP_VERSION_CODE = "sp_version_code";

    public PrivicyHelper(Context act) {
        this.act = act;
    }

    public interface OnSweetClickListener {
        void onClick();
    }

    /**
     * The dialog shows unless both stored values agree. On a fresh install the defaults are 0L and
     * false, so it shows. With the flag true, a stored version of 3 and a running version of 4, it
     * also shows.
     */
    public void check() {
        currentVersionCode = AppUtil.getAppVersionCode(act);
        versionCode = (long) SPUtil.get(act, SP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) SPUtil.get(act, SP_PRIVACY, false);
        if (isCheckPrivacy == false || versionCode != currentVersionCode) {
            showPrivacy();
        } else {
            // When consent is current, the confirm listener runs right away and no dialog appears.
            // The cancel listener never runs on this path.
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick();
            }
        }
    }

    /**
     * Returns this for chaining. Set both listeners before calling check(), because check() may
     * call the confirm listener synchronously.
     */
    public PrivicyHelper setCancelClickListener(OnSweetClickListener mCancelClickListener) {
        this.mCancelClickListener = mCancelClickListener;
        return this;
    }

    public PrivicyHelper setConfirmClickListener(OnSweetClickListener mConfirmClickListener) {
        this.mConfirmClickListener = mConfirmClickListener;
        return this;
    }

    public void showPrivacy() {
        showPrivacy(true);
    }

    /**
     * Desc: 显示弹窗
     */
    public void showPrivacy(boolean flag) {
        // The dialog is shown first, and its text and size are set afterwards.
        final PrivacyDialog dialog = new PrivacyDialog(act);
        TextView privacy_tips_tv = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "tv_privacy_tips"));
        TextView btn_exit = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "btn_exit"));
        TextView btn_enter = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "btn_enter"));
        dialog.show();
        String privacy_tips = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips"));
        String privacy_tips_key1 = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips_key1"));
        String privacy_tips_key2 = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips_key2"));
        // Each key must occur in privacy_tips. Otherwise indexOf returns -1 and setSpan rejects
        // the negative start. Only the first occurrence of each key is styled.
        int privacy_tips_key1_index = privacy_tips.indexOf(privacy_tips_key1);
        int privacy_tips_key2_index = privacy_tips.indexOf(privacy_tips_key2);
        SpannableString spannableString = new SpannableString(privacy_tips);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(), "colorBlue")));
        spannableString.setSpan(foregroundColorSpan1, privacy_tips_key1_index, privacy_tips_key1_index + privacy_tips_key1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(), "colorBlue")));
        spannableString.setSpan(foregroundColorSpan2, privacy_tips_key2_index, privacy_tips_key2_index + privacy_tips_key2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true argument makes 18 a dip value, so the key phrases are 18dp in size.
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(18, true);
        spannableString.setSpan(absoluteSizeSpan1, privacy_tips_key1_index, privacy_tips_key1_index + privacy_tips_key1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(18, true);
        spannableString.setSpan(absoluteSizeSpan2, privacy_tips_key2_index, privacy_tips_key2_index + privacy_tips_key2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AdManager2.getInstance().openUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super drops the default link color and underline. The
                // blue therefore comes only from the ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan1, privacy_tips_key1_index, privacy_tips_key1_index + privacy_tips_key1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AdManager2.getInstance().openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan2, privacy_tips_key2_index, privacy_tips_key2_index + privacy_tips_key2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置文本可点击，不然不生效
        privacy_tips_tv.setHighlightColor(Color.TRANSPARENT);
        // Taps reach a ClickableSpan only through LinkMovementMethod. The transparent highlight
        // hides the selection tint when a phrase is tapped.
        privacy_tips_tv.setMovementMethod(LinkMovementMethod.getInstance());
        privacy_tips_tv.setText(spannableString);

        WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The dialog is 80% of the screen width. A negative y moves it up: on a 1920-pixel-high
        // display, y = -(int)(1920 × 0.15) = -288.
        p.width = (int) (d.getWidth() * 0.8);
        p.y = -(int) (d.getHeight() * 0.15);
        dialog.getWindow().setAttributes(p);

        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm listener runs before the dialog is dismissed and before consent is
                // saved. If the listener throws, nothing is stored.
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick();
                }
                dialog.dismiss();
                // Storing both the current version and the flag makes the next check() skip the
                // dialog until the app's version code changes.
                SPUtil.put(act, SP_VERSION_CODE, currentVersionCode);//保存版本号
                SPUtil.put(act, SP_PRIVACY, true);
            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored here, so the next check() shows the dialog again.
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick();
                }
                dialog.dismiss();
            }
        });
    }
}
