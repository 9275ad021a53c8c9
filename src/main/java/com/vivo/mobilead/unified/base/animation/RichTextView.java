/*
 * Text node backed by a TextNativeView. It collects styling attributes from a template as int,
 * float, rp and string values, then pushes all of them to the native view in onParseValueFinished.
 * A string attribute that is an expression is handed to mViewCache, and a plain string is stored.
 * bindAd chooses one of four stored texts by the ad's text type and sets the background from an
 * image URL or a color. It then renders the text through setRealText, which parses HTML and
 * applies a fixed line height when those options are on.
 */
package com.vivo.mobilead.unified.base.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdInfoUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.io.File;

import app.text.decode.StringDecoder;

public class RichTextView extends NativeViewBase {

    private int textSize;
    /**
     * Opaque black unless a color attribute overrides it.
     */
    private int textColor = 0xff000000;
    private int textStyle;
    private int maxLines;
    /**
     * -1 means no ellipsizing. Any other value indexes TextUtils.TruncateAt.values().
     */
    private int ellipsizeIndex = -1;
    /**
     * NaN means no fixed line height, and setRealText checks for this.
     */
    private float lineHeight = Float.NaN;
    private boolean htmlEnabled = false;
    /**
     * Passed with lineSpacingExtra to applyLineSpacing.
     */
    private float lineSpacingMultiplier = 1;
    private float lineSpacingExtra = 0;
    private String text;
    public static class RichTextBuilder implements IBuilder {

        @Override
        public ViewBase build(VafContext c, ViewCache cacheView) {
            return new RichTextView(c, cacheView);
        }
    }
    /**
     * Plain-string background image URL. When it is empty, bindAd falls back to the background
     * color.
     */
    private String bgUrl;
    /**
     * When this is 0, bindAd uses a decoded default color instead.
     */
    private int bgColor;
    /**
     * titleText, subtitleText, fallbackText and alternateText are the candidates bindAd picks from
     * by text type.
     */
    private String titleText;
    private String subtitleText;
    private String fallbackText;
    private String alternateText;
    private TextNativeView nativeText;
    /**
     * Ids resolved in the constructor and compared against keys in the setAttribute overloads.
     */
    private int bgUrlAttrId;
    private int elOnlyAttrId;
    private int bgColorAttrId;
    private int ignoredColorAttrId;
    private int titleAttrId;
    private int subtitleAttrId;
    private int fallbackAttrId;
    private int alternateAttrId;
    public RichTextView(VafContext context, ViewCache cacheView) {
        super(context, cacheView);
        nativeText = new TextNativeView(context.forViewConstruction());
        __mNative = nativeText;
        StringLoader stringLoader = context.getStringLoader();
        bgUrlAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 180), false);
        elOnlyAttrId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 37), false);
        bgColorAttrId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 212), false);
        ignoredColorAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 192), false);
        titleAttrId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 155), false);
        subtitleAttrId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 193), false);
        fallbackAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 178), false);
        alternateAttrId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 169), false);
    }

    @Override
    public void onParseValueFinished(float baseFontSize) {
        super.onParseValueFinished(baseFontSize);

        // Gravity is flipped for RTL before the bit mapping below reads it.
        if (isRtl()) {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }

        // scaleType indexes IMAGE_SCALE_TYPE and defaults to 1.
        nativeText.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));

        // A set maxEms takes priority and skips both pixel limits. Otherwise, limits left at
        // Integer.MAX_VALUE are not applied. A maxWidth of 200 px with a scale factor of 1.5
        // becomes 300.
        if (maxEms != -1) {
            nativeText.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                nativeText.setMaxWidth((int) (maxWidth * mScaleFactor));
            }
            if (maxHeight != Integer.MAX_VALUE) {
                nativeText.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }

        // textSize is already in px from dp2px or rp2px and is scaled again here. For example, 28
        // px at a factor of 2 gives 56 px.
        nativeText.applyTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * mScaleFactor);

        nativeText.setBorderTopLeftRadius((int)(mBorderTopLeftRadius * mScaleFactor));
        nativeText.setBorderTopRightRadius((int)(mBorderTopRightRadius * mScaleFactor));
        nativeText.setBorderBottomLeftRadius((int)(mBorderBottomLeftRadius * mScaleFactor));
        nativeText.setBorderBottomRightRadius((int)(mBorderBottomRightRadius * mScaleFactor));

        nativeText.setTextColor(textColor);
        // Anti-aliasing is always on. Style bit 1 adds fake bold, bit 8 strike-through and bit 4
        // underline, so style 5 gives bold plus underline.
        int flag = Paint.ANTI_ALIAS_FLAG;
        if ((textStyle & 1) != 0)
            flag |= Paint.FAKE_BOLD_TEXT_FLAG;
        if ((textStyle & 8) != 0)
            flag |= Paint.STRIKE_THRU_TEXT_FLAG;
        if ((textStyle & 4) != 0)
            flag |= Paint.UNDERLINE_TEXT_FLAG;
        nativeText.setPaintFlags(flag);
        // Bit 2 switches the typeface to BOLD_ITALIC.
        if ((textStyle & 2) != 0)
            nativeText.applyTypeface(null, Typeface.BOLD_ITALIC);

        // The default of 0 leaves the line count as it is.
        if (maxLines > 0)
            nativeText.setLines(maxLines);
        if (ellipsizeIndex >= 0)
            nativeText.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeIndex]);

        // map the template's gravity bits to Android gravity
        int nativeGravity = 0;
        // Only the first horizontal bit found counts, checked left, then right, then center; the
        // vertical bits work the same way. For example, 0x21 gives LEFT | CENTER_VERTICAL.
        if ((mGravity & 1) != 0)
            nativeGravity |= Gravity.LEFT;
        else if ((mGravity & 2) != 0)
            nativeGravity |= Gravity.RIGHT;
        else if ((mGravity & 4) != 0)
            nativeGravity |= Gravity.CENTER_HORIZONTAL;
        if ((mGravity & 8) != 0)
            nativeGravity |= Gravity.TOP;
        else if ((mGravity & 0x10) != 0)
            nativeGravity |= Gravity.BOTTOM;
        else if ((mGravity & 0x20) != 0)
            nativeGravity |= Gravity.CENTER_VERTICAL;
        nativeText.setGravity(nativeGravity);

        nativeText.applyLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

        // Null or empty text becomes "", so the native view clears any text it shows.
        if (!TextUtils.isEmpty(text)) {
            setRealText(text);
        }else {
            setRealText("");
        }


    }

    // numeric keys are hash codes of the attribute names
    @Override
    public boolean setAttribute(int key, int value) {
        // Attributes the base class handles are not seen here.
        if (super.setAttribute(key, value)) {
            return true;
        }

        if (-1003668786 == key) {
            // Converted from dp now; the scale factor is applied later in onParseValueFinished.
            textSize = Utils.dp2px(value);
        } else if (-1063571914 == key) {
            textColor = value;
        } else if (-1048634236 == key) {
            textStyle = value;
        } else if (102977279 == key) {
            maxLines = value;
        } else if (1554823821 == key) {
            ellipsizeIndex = value;
        } else if (506010071 == key) {
            // Any positive value turns on HTML parsing in setRealText.
            htmlEnabled = value > 0;
        } else if (-667362093 == key) {
            // This int path can only give whole multipliers; the float overload handles fractions.
            lineSpacingMultiplier = value;
        } else if (-1118334530 == key) {
            this.lineSpacingExtra = value;
        } else if (390232059 == key){
            // Applied to the native view at once instead of being stored for onParseValueFinished.
            nativeText.setMaxLines(value);
        } else if (-515807685 == key) {
            lineHeight = Utils.dp2px(value);
        } else if (400381634 == key) {
            maxWidth = Utils.dp2px(value);
        } else if (-906066005 == key) {
            maxHeight = Utils.dp2px(value);
        } else if (-1081163577 == key){
            maxEms = value;
        }else if (-1877911644 == key){
            scaleType = value;
        } else if (bgColorAttrId == key) {
            // Stored for bindAd; 0 keeps the decoded default.
            bgColor = value;
        } else if (key == ignoredColorAttrId) {
            // accepted without effect
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        if (super.setAttribute(key, value)) {
            return true;
        }

        if (-1003668786 == key) {
            // Rounded before the dp conversion, so 14.6 is treated as 15 dp.
            textSize = Utils.dp2px(Math.round(value));
        } else if (506010071 == key) {
            htmlEnabled = value > 0;
        } else if (-667362093 == key) {
            lineSpacingMultiplier = value;
        } else if (-1118334530 == key) {
            lineSpacingExtra = value;
        } else if (-515807685 == key) {
            // Not rounded, unlike textSize.
            lineHeight = Utils.dp2px(value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean setRPAttribute(int key, int rpValue) {
        if (super.setRPAttribute(key, rpValue)) {
            return true;
        }

        if (-1003668786 == key) {
            textSize = rp2px(rpValue);
        } else if (-515807685 == key) {
            lineHeight = rp2px(rpValue);
        } else if (400381634 == key) {
            maxWidth = rp2px(rpValue);
        } else if (-906066005 == key) {
            maxHeight = rp2px(rpValue);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean setRPAttribute(int key, float rpValue) {
        if (super.setRPAttribute(key, rpValue)) {
            return true;
        }

        if (-1003668786 == key) {
            textSize = rp2px(rpValue);
        } else if (-515807685 == key) {
            lineHeight = rp2px(rpValue);
        } else {
            return false;
        }
        return true;
    }

    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private int maxEms = -1;


    public int scaleType = 1;


    @Override
    public boolean setAttribute(int key, String value) {
        if (super.setAttribute(key, value)) {
            return true;
        }

        // Expression text goes to the view cache to be resolved later, and literal text is stored
        // for onParseValueFinished and setRealText.
        if (3556653 == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            }else {
                text = value;
            }

        } else if (-675792745 == key) {
            // accepted without effect
        } else if (-1003668786 == key) {
            // Size, color and style strings are always put in the cache and never parsed here.
            mViewCache.put(this, key, value, 1);
        } else if (-1063571914 == key) {
            mViewCache.put(this, key, value, 3);
        } else if (-1048634236 == key) {
            mViewCache.put(this, key, value, 8);
        } else if (-515807685 == key) {
            mViewCache.put(this, key, value, 1);
        } else if (bgUrlAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            }else {
                bgUrl = value;
            }
        } else if (elOnlyAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            }
        } else if (bgColorAttrId == key) {
            mViewCache.put(this, key, value, 3);
        } else if (ignoredColorAttrId == key) {
            mViewCache.put(this, key, value, 3);
        } else if (titleAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            }else {
                titleText = value;
            }
        } else if (subtitleAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            }else {
                subtitleText = value;
            }
        } else if (fallbackAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            }else {
                fallbackText = value;
            }
        } else if (alternateAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            }else {
                alternateText = value;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * With HTML on, tags are parsed into styled text first. With a line height set, the text is
     * wrapped in a builder that is reused across calls; a line height of 30 px at a scale factor
     * of 2 gives 60.
     */
    public void setRealText(String text) {
        CharSequence str = text;
        if (htmlEnabled) {
            str = Html.fromHtml(text);
        }

        if (!Float.isNaN(lineHeight)) {
            if(lineHeightText == null) {
                lineHeightText = new NativeText.VVLineHeightSpannableStringBuilder();
            }

            lineHeightText.setContent(str, lineHeight * mScaleFactor);
            nativeText.setText(lineHeightText);
        } else {
            nativeText.setText(str);
        }
    }

    /**
     * Created on first use by setRealText and then reused.
     */
    public NativeText.VVLineHeightSpannableStringBuilder lineHeightText;

    /**
     * A null item, context or construction context returns early without changing the text or
     * background.
     */
    public void bindAd(AdItem item) {
        if(item == null){
            return;
        }
        VafContext context = mContext;
        if(context == null){
            return;
        }
        Context appContext = context.forViewConstruction();
        if(appContext == null){
            return;
        }

        // Types 1 to 4 choose a stored text. Any other type leaves text as "", which renders
        // empty.
        int type = AdInfoUtil.getTextType(appContext, item);
        String text = "";
        switch (type){
            case 1:
                text = titleText;
                break;
            case 2:
                text = subtitleText;
                break;
            case 3:
                AdInfo adInfo = item.getAdInfo();
                // The ad's description is preferred when the ad info is valid and the description
                // is non-empty. Otherwise fallbackText is used.
                if(AdInfoUtil.isValid(adInfo) && adInfo != null){
                    String desc = adInfo.getDescription();
                    if(!TextUtils.isEmpty(desc)){
                        text = desc;
                    }
                }
                if(com.vivo.advv.TextUtils.isEmpty(text)){
                    text = fallbackText;
                }
                break;
            case 4:
                text = alternateText;
                break;
        }
        // Stored so that a later onParseValueFinished renders the same text.
        this.text = text;
        final String url = bgUrl;
        // Computed before the load so the callback uses a fixed value; a bgColor of 0 selects a
        // decoded default.
        final int fallbackBg = bgColor == 0 ? ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 101)) : bgColor;
        if(com.vivo.advv.TextUtils.isEmpty(url)){
            nativeText.setTvBg(fallbackBg);
        } else {
            // Each success callback clears the solid color before setting the image or gif
            // background, and a failure restores the fallback color.
            ImageLoader.getInstance().load(url, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String bitmapUrl, Bitmap bitmap) {
                    super.onBitmapLoaded(bitmapUrl, bitmap);
                    nativeText.setTvBg(0);
                    nativeText.setPicBg(bitmap);
                }

                @Override
                public void onGifLoaded(String gifUrl, byte[] gifData, File gifFile) {
                    super.onGifLoaded(gifUrl, gifData, gifFile);
                    nativeText.setTvBg(0);
                    nativeText.setGifBg(gifData, gifFile);
                }

                @Override
                public void onFail(VivoAdError error) {
                    nativeText.setTvBg(fallbackBg);
                }
            });
        }
        // The text is set here whether or not the background image has finished loading.
        setRealText(text);
    }
}
