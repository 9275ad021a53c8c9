/*
 * Builds a native ad overlay: a root frame holding a centred media area, a label bar at the bottom
 * right, an optional full-size GIF border and a close button at the top right. initView creates
 * the three containers, gives them ids, registers the root with a view binder and reads an opacity
 * setting that can switch the border off. isReady then lays those views out and sizes the overlay
 * from four config values, so initView must run first. attachView and setBitmap both put their
 * content into the media area.
 */
package ad.overlay.split;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.widget.AdMediaLayout;
import com.zf.gwxqc.vivo.R;

import ad.banner.view.NativeAdView;
import ad.nativead.NativeAdData;
import ad.nativead.NativeViewBinder;
import app.assets.loader.Logger;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import core.ui.DensityUtil2;

import pl.droidsonroids.gif.GifImageView;

/**
 * 原生广告浮层：内容区、标签栏、可选GIF描边和右上角关闭按钮。
 * - 透明度低于50%时不显示GIF描边，0按不透明处理
 */
public class NativeCloseOverlay extends NativeAdView {

    public FrameLayout rootLayout;
    public AdMediaLayout contentView;
    public LinearLayout bottomBar;
    /**
     * Starts true and is cleared only by initView, when the configured opacity is below 0.5;
     * isReady reads it to decide whether to add the border.
     */
    public boolean showGifBorder = true;

    public NativeCloseOverlay(@NonNull Context context, @NonNull NativeAdData adData) {
        super(context, adData);
    }

    @Override
    public String getAdType() {
        return StringDecoder.decodeString(new byte[]{}, 97);
    }

    @Override
    public boolean isReady() {
        // Each value goes through Integer.parseInt, so a missing or non-numeric config entry
        // throws here instead of making the method return false.
        int x = Integer.parseInt(config.getString(StringDecoder2.decode(new byte[]{}, 69)));
        int y = Integer.parseInt(config.getString(StringDecoder.decodeString(new byte[]{}, 229)));
        int width = Integer.parseInt(config.getString(StringDecoder2.decode(new byte[]{}, 218)));
        int height = Integer.parseInt(config.getString(StringDecoder.decodeString(new byte[]{}, 174)));

        int padding = DensityUtil2.dp2px(getContext(), 2f);
        int cornerSize = DensityUtil2.dp2px(getContext(), 15f);

        // Content layout
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(width, width * 6 / 5);
        // The media area is width wide and width*6/5 tall by integer division (width 500 gives
        // 600), whatever the configured height. It is centred with a 2dp margin on every side.
        contentParams.gravity = Gravity.CENTER;
        contentParams.setMargins(padding, padding, padding, padding);
        // The media area is added first, so every child added later in this method draws above it.
        rootLayout.addView(contentView, contentParams);

        // Bottom bar with labels
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        barParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        rootLayout.addView(bottomBar, barParams);
        // addAdLabels comes from the superclass and fills the bar after the bar is attached.
        addAdLabels(bottomBar);

        // GIF border
        if (showGifBorder) {
            GifImageView gif = new GifImageView(getContext());
            gif.setScaleType(ImageView.ScaleType.FIT_XY);
            gif.setBackgroundResource(R.drawable.native_msg_gif_border);
            // The border fills the whole root and is added after the media area and bar, so it
            // draws over both.
            rootLayout.addView(gif, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Close button
        ImageView closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(cornerSize, cornerSize);
        closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
        closeParams.setMargins(padding, padding, padding, padding);
        // Added last, the 15dp close button sits above the border and gets the taps; its listener
        // calls the inherited close().
        rootLayout.addView(closeButton, closeParams);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // Position and size
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(width, height);
        rootParams.topMargin = y;
        rootParams.leftMargin = x;
        // The overlay's own params use the configured width and height, with x and y as left and
        // top margins.
        setLayoutParams(rootParams);
        setBackgroundColor(Color.WHITE);

        return true;
    }

    @Override
    public void attachView(View view) {
        contentView.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initView() {
        rootLayout = new FrameLayout(getContext());
        contentView = new AdMediaLayout(getContext());
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);

        // The binder below finds views by these ids: its title id points at the media area and its
        // icon id points at the label bar.
        rootLayout.setId(R.id.jgt);
        contentView.setId(R.id.tzn);
        bottomBar.setId(R.id.c8w);

        addView(rootLayout);
        views.add(rootLayout);

        NativeViewBinder.Builder binder = new NativeViewBinder.Builder(rootLayout);
        binder.setTitleId(R.id.tzn);
        binder.setIconId(R.id.c8w);
        adConfig = binder;

        try {
            String gifStr = config.getString(StringDecoder.decodeString(new byte[]{}, 53));
            Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 198),
                    StringDecoder2.decode(new byte[]{}, 171) + gifStr);
            if (gifStr != null && !gifStr.isEmpty()) {
                // The setting is read as a percentage. For example, "80" gives alpha 0.8 with the
                // border, "30" gives 0.3 with no border, and "0" becomes 1, fully opaque with the
                // border. If parsing fails, the exception is printed and alpha and the border stay
                // as they were.
                float strength = Float.parseFloat(gifStr) / 100f;
                if (strength == 0) strength = 1; // 0控=不控
                showGifBorder = strength >= 0.5f;
                setAlpha(strength);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Each call adds another full-size image, so repeated calls stack images in the media
        // area.
        ImageView iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setImageBitmap(bitmap);
        contentView.addView(iconView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
