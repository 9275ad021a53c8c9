/*
 * A native ad view that inflates a layout holding an aspect-ratio container, a background image
 * loaded through Glide and a close button, then sizes itself from the configured size mode.
 * isReady picks a height of 50, 80 or 100 dp and a width six times that, and applies both to this
 * view and to the background image. It also widens a container looked up from AdManager2 when that
 * container is narrower, recording the old width in maxWidth, which close writes back. initView
 * must run before isReady, attachView or setBitmap, because they use the views it looks up.
 */
package ad.overlay.split;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.widget.AspectRatioLayout;
import com.zf.gwxqc.vivo.R;

import ad.banner.view.NativeAdView;
import ad.nativead.NativeAdData;
import ad.nativead.NativeViewBinder;
import ads.nativead.AdManager2;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import core.ui.DensityUtil2;

public class NativeGifAdView extends NativeAdView {
    public AspectRatioLayout container;
    public View rootView;
    public ImageView gifImage;
    public ImageView closeButton;

    public NativeGifAdView(@NonNull Context context, NativeAdData adData) {
        super(context, adData);
    }

    @Override
    public String getAdType() {
        return StringDecoder.decodeString(new byte[]{}, 210);
    }

    @Override
    public boolean isReady() {
        //注意容器宽度
        int sizeType = config.getSizeMode();
        // The height is 50 dp by default; size modes 7 and 8 raise it and shrink the close button
        // to a fraction of it.
        int height = DensityUtil2.dpToPx(getContext(), 50);
        ViewGroup.LayoutParams wl = closeButton.getLayoutParams();

        // 尺寸类型 7、8 时调整高度和关闭按钮高度，其余使用默认高度
        switch (sizeType) {
            case 7:
                height = DensityUtil2.dpToPx(getContext(), 80);
                // At 80 dp the close button gets a quarter of the height, about 20 dp.
                wl.height = height / 4;
                closeButton.setLayoutParams(wl);
                break;
            case 8:
                height = DensityUtil2.dpToPx(getContext(), 100);
                // At 100 dp the close button gets a fifth of the height, so both modes give a
                // button of about 20 dp.
                wl.height = height / 5;
                closeButton.setLayoutParams(wl);
                break;
        }
        // Width is six times the height: 300 dp by default, 480 dp for mode 7, 600 dp for mode 8.
        int width = 6 * height;
        //ad 容器宽度设置，高度默认
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
                height);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(lp);
        //内容控件参数，高度和容器一致
        ViewGroup.LayoutParams contentParams = gifImage.getLayoutParams();
        contentParams.width = width;
        contentParams.height = height;
        gifImage.setLayoutParams(contentParams);
        ViewGroup container = AdManager2.getManager().getContainer(StringDecoder2.decode(new byte[]{}, 232));
        //原始尺寸记录
        if (null != container) {
            ViewGroup.LayoutParams cp = container.getLayoutParams();
            // The container is only ever widened. A MATCH_PARENT or WRAP_CONTENT width is
            // negative, so it is always replaced here, and the negative value stored in maxWidth
            // is then skipped by close.
            if (width > cp.width) {
                maxWidth = cp.width;
                cp.width = width;
                container.setLayoutParams(cp);
            }
        }
        return true;
    }

    @Override
    public void close() {
        ViewGroup container = AdManager2.getManager().getContainer(StringDecoder.decodeString(new byte[]{}, 100));
        // A maxWidth of zero means isReady never widened anything, so nothing is restored.
        if (null != container && maxWidth > 0) {
            ViewGroup.LayoutParams cp = container.getLayoutParams();
            cp.width = maxWidth;
            container.setLayoutParams(cp);
        }
        super.close();
    }

    @Override
    public void attachView(View view) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        // Ad views added here fill the aspect-ratio container.
        container.addView(view, lp);
    }

    @Override
    public void initView() {
        // The layout is inflated without a parent and then added to this view; the lookups below
        // depend on the layout's ids.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.ft8, null);
        addView(rootView);

        container = rootView.findViewById(R.id.tzn);
        closeButton = rootView.findViewById(R.id.close_view);
        LinearLayout iconView = rootView.findViewById(R.id.c8w);
        gifImage = rootView.findViewById(R.id.fbv);

        // The binder treats the container as the title view and the icon row as the icon; it is
        // stored in adConfig for the superclass.
        final NativeViewBinder.Builder config = new NativeViewBinder.Builder(rootView);
        config.setTitleId(R.id.tzn);
        config.setIconId(R.id.c8w);
        adConfig = config;
        container.setAspectRatio(1.6f);

        container.setAspectMode(0);

        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifImage);

        // Ad labels go into the icon row, and the root and container are registered in views.
        addAdLabels(iconView);
        views.add(rootView);
        views.add(container);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * The container width saved by isReady before widening; it stays 0 until then.
     */
    public int maxWidth;

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageview = new ImageView(getContext());
        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageview.setImageBitmap(bitmap);
        // Each call stacks another ImageView over the container's children, wrapping its width and
        // filling its height; earlier images stay in place.
        container.addView(imageview, new FrameLayout.LayoutParams(-2, -1));
    }
}
