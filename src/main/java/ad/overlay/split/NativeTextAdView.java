/*
 * A native ad view built in code from three absolutely positioned children: an image frame, a
 * background view and a title view, whose rectangles come from a JSON description read from
 * config. isReady parses that description and computes the bounding box of the three rectangles.
 * It sizes and offsets this view to that box and places each child relative to the box's top-left
 * corner. It then attaches a row with ad labels to the image frame. initView creates the views and
 * binder that isReady, attachView and setBitmap use, so it must run first; a JSONException skips
 * the layout step, but the label row is still added.
 */
package ad.overlay.split;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zf.gwxqc.vivo.R;

import ad.banner.view.NativeAdView;
import ad.nativead.NativeAdData;
import ad.nativead.NativeViewBinder;
import app.assets.loader.Logger;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeTextAdView extends NativeAdView {
    public FrameLayout imageFrame;
    public FrameLayout contentFrame;
    public LinearLayout buttonRow;
    public View backgroundView;
    public TextView titleView;

    public NativeTextAdView(@NonNull Context context, NativeAdData ad) {
        super(context, ad);
        Logger.log(StringDecoder2.decode(new byte[]{}, 47), StringDecoder.decodeString(new byte[]{}, 44) + ad);
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{}, 61);
    }

    @Override
    public boolean isReady() {
        //解析
        try {
            // A malformed string throws JSONException, which is caught below. In that case no
            // rectangles are applied and the children keep the parameters from initView.
            String properties = config.getString(StringDecoder2.decode(new byte[]{}, 206));
            JSONObject ad = new JSONObject(properties);
            Logger.log(StringDecoder2.decode(new byte[]{}, 118), StringDecoder.decodeString(new byte[]{}, 6) + properties);
            //广告位
            JSONObject bgpos = ad.optJSONObject(StringDecoder.decodeString(new byte[]{}, 11));
            JSONArray elements = ad.optJSONArray(StringDecoder2.decode(new byte[]{}, 123));
            //处理
            if (null != elements && elements.length() > 0 && null != bgpos) {
                JSONObject firstItem = elements.optJSONObject(0);
                JSONObject secondItem = null;
                // The second element is optional; when present, its color tints the title view.
                if (elements.length() > 1) {
                    secondItem = elements.optJSONObject(1);
                    if (null != secondItem) {
                        String color = secondItem.optString(StringDecoder2.decode(new byte[]{}, 106));
                        // Color.parseColor throws IllegalArgumentException on a string it cannot
                        // parse, and this try only catches JSONException.
                        if (!TextUtils.isEmpty(color) && color.contains(StringDecoder2.decode(new byte[]{}, 147))) {
                            titleView.setBackgroundColor(Color.parseColor(color));
                        }
                    }
                }
                String bgColor = firstItem.optString(StringDecoder.decodeString(new byte[]{}, 186));

                if (!TextUtils.isEmpty(bgColor) && bgColor.contains(StringDecoder2.decode(new byte[]{}, 129))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bgColor));
                }

                //首个元素属性
                int left1 = firstItem.optInt(StringDecoder2.decode(new byte[]{}, 131));
                int top1 = firstItem.optInt(StringDecoder.decodeString(new byte[]{}, 77));
                int width1 = firstItem.optInt(StringDecoder2.decode(new byte[]{}, 244));
                int height1 = firstItem.optInt(StringDecoder.decodeString(new byte[]{}, 199));
                int right1 = left1 + width1;
                int bottom1 = top1 + height1;
                //左右位置
                int left2 = 0;
                int top2 = 0;
                int width2 = 0, height2 = 0;
                int right2 = 0, bottom2 = 0;
                if (null != secondItem) {
                    left2 = secondItem.optInt(StringDecoder.decodeString(new byte[]{}, 134));
                    top2 = secondItem.optInt(StringDecoder2.decode(new byte[]{}, 171));
                    width2 = secondItem.optInt(StringDecoder.decodeString(new byte[]{}, 182));
                    height2 = secondItem.optInt(StringDecoder2.decode(new byte[]{}, 15));
                    right2 = left2 + width2;
                    bottom2 = top2 + height2;
                } else {
                    //没有左右则和第一个相同
                    left2 = left1;
                    top2 = top1;
                    width2 = width1;
                    height2 = height1;
                    right2 = right1;
                    bottom2 = bottom1;
                }
                //第三个元素，图片
                int left3 = 0;
                int top3 = 0;
                int width3 = 0, height3 = 0;
                // The third rectangle, taken from the positioning object, is used for the image
                // frame.
                left3 = bgpos.optInt(StringDecoder.decodeString(new byte[]{}, 146));
                top3 = bgpos.optInt(StringDecoder2.decode(new byte[]{}, 179));
                width3 = bgpos.optInt(StringDecoder2.decode(new byte[]{}, 149));
                height3 = bgpos.optInt(StringDecoder2.decode(new byte[]{}, 45));
                //计算抵点，从最左上的点计算
                int baseLeft = Math.min(Math.min(left1, left2), left3);
                int baseTop = Math.min(Math.min(top1, top2), top3);
                int right3 = left3 + width3;
                int bottom3 = top3 + height3;
                int baseRight = Math.max(Math.max(right1, right2), right3);
                int baseBottom = Math.max(Math.max(bottom1, bottom2), bottom3);
                // Example: background (10,20) 100x50, title (30,10) 60x20, image (0,30) 40x40
                // gives base (0,10) and far edges (110,70). This view is then 110x60 with margins
                // left 0, top 10.
                FrameLayout.LayoutParams baseLp = new FrameLayout.LayoutParams(baseRight - baseLeft, baseBottom - baseTop);
                baseLp.topMargin = baseTop;
                baseLp.leftMargin = baseLeft;
                //设置界面布局
                //整体
                setLayoutParams(baseLp);
                //background view
                FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(width1, height1);
                // Subtracting the base makes each child relative to this view. In the example, the
                // background lands at (10,10), the title at (30,0) and the image at (0,20).
                lp1.topMargin = top1 - baseTop;
                lp1.leftMargin = left1 - baseLeft;
                backgroundView.setLayoutParams(lp1);
                //title 通用
                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(width2, height2);
                lp2.topMargin = top2 - baseTop;
                lp2.leftMargin = left2 - baseLeft;
                titleView.setLayoutParams(lp2);
                //image
                FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(width3, height3);
                lp3.topMargin = top3 - baseTop;
                lp3.leftMargin = left3 - baseLeft;
                imageFrame.setLayoutParams(lp3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // icon 控件
        FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp4.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // buttonRow gets a parent here, so isReady must run only once per view; a second addView
        // of it would throw IllegalStateException.
        imageFrame.addView(buttonRow, lp4);
        addAdLabels(buttonRow);
        //添加控件样式
        views.add(backgroundView);
        views.add(imageFrame);
        views.add(titleView);
        return true;
    }

    @Override
    public void attachView(View view) {
        // Attached ad views fill the image frame, centered.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        imageFrame.addView(view, lp);
    }

    @Override
    public void initView() {

        imageFrame = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());
        contentFrame = new FrameLayout(getContext());
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        // The order of addView sets drawing order: the image frame is drawn first, then the
        // background, with the title on top.
        contentFrame.addView(imageFrame);
        contentFrame.addView(backgroundView);
        contentFrame.addView(titleView);
        addView(contentFrame, new FrameLayout.LayoutParams(-2, -2));
        imageFrame.setId(R.id.tzn);
        backgroundView.setId(R.id.jgt);
        titleView.setId(R.id.dco);
        // Both stay transparent until isReady applies colors from the JSON.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        buttonRow.setId(R.id.c8w);

        // The ids refer to the views created above: the main image id is the TextView, the title
        // id is the image frame, and the icon id is the button row.
        final NativeViewBinder.Builder config = new NativeViewBinder.Builder(contentFrame);

        config.setMainImageId(R.id.dco);
        config.setTitleId(R.id.tzn);
        config.setIconId(R.id.c8w);

        adConfig = config;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Each call adds a new ImageView with the same id, so repeated calls leave several
        // children sharing R.id.yan.
        ImageView imageview = new ImageView(getContext());
        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageview.setId(R.id.yan);
        imageview.setImageBitmap(bitmap);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        imageFrame.addView(imageview, lp);
    }
}
