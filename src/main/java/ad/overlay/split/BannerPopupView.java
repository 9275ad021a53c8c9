package ad.overlay.split;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.rentatec.agh.xxy.wqe.DeviceUtil;
import com.widget.AspectRatioLayout;
import com.zf.gwxqc.vivo.R;

import java.util.Random;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.sdk.launcher.SdkManager;
import app.settings.SplashHelper;
import core.registry.ModuleRegistry;
import core.registry.LayoutMath.ConfigService;
import app.assets.loader.IntPair;
import app.assets.loader.Logger;
import core.ui.DensityUtil2;
import core.ui.ViewUtil;
import ads.nativead.AdManager2;
import ad.helper.AdLayoutHelper;
import ad.nativead.NativeAdData;
import ad.nativead.NativeViewBinder;
import ad.banner.view.NativeAdView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 弹窗广告视图
 * 1. 支持配置位置坐标
 * 2. 支持带样式边框
 * 3. 支持关闭按钮
 */
public class BannerPopupView extends NativeAdView {
    public ViewGroup rootView;
    public RelativeLayout bannerLayout;
    public AspectRatioLayout contentView;
    public ImageView closeButton;

    public ImageView closeButton2;
    public ImageView closeButton3;

    public ImageView closeButton4;
    public ImageView closeButton5;
    public String pageType;
    public BannerPopupView(@NonNull Context context, NativeAdData adData) {
        super(context, adData);
    }

    @Override
    public String getAdType() {
        return config.getType();
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public boolean isReady() {
        setEnabled(false);
        setClickable(false);

        IntPair screenSize = DeviceUtil.getScreenSize(AdManager2.getManager().getCurrentActivity());
        int windowsWidth = Integer.parseInt(config.getParam(StringDecoder2.decode(new byte[]{}, 54)));
        int windowsHeight = Integer.parseInt(config.getParam(StringDecoder2.decode(new byte[]{}, 28)));

        int width = screenSize.getFirst();  // Get the screen width
        int height = screenSize.getSecond();  // Get the screen height

        //支持最大化窗口模式
        if(windowsWidth == 0 || windowsHeight == 0){
            if(ViewUtil.isPortrait(SdkManager.shared().getContext())){
                windowsHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                windowsWidth = width;
            }else{
                windowsWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                windowsHeight = height;
            }
        }

        //获取随机格式的位置
        Pair<Integer, Integer> pairs = pickWeightedConfig(config.getParam(StringDecoder2.decode(new byte[]{}, 221)));

        int xPercent = pairs.first;
        int yPercent = pairs.second;
        float xUnit = width / 100.0f;
        float yUnit = height / 100.0f;

        FrameLayout.LayoutParams params;

        int margin_left = Integer.parseInt(config.getParam(StringDecoder2.decode(new byte[]{}, 49)));
        int margin_top = Integer.parseInt(config.getParam(StringDecoder2.decode(new byte[]{}, 133)));

        if(!config.getSource().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 246)) && !config.getSource().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 238))){
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }else{
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        Logger.debug(StringDecoder2.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 236) + config.getAdId());
        Logger.debug(StringDecoder.decodeString(new byte[]{}, 133), StringDecoder.decodeString(new byte[]{}, 197) + width);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 153), StringDecoder.decodeString(new byte[]{}, 29) + height);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 83) + windowsWidth);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 50), StringDecoder.decodeString(new byte[]{}, 169) + windowsHeight);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 38) + xPercent);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 17), StringDecoder.decodeString(new byte[]{}, 217) + yPercent);

        try{
            String mAdMode = "";
            if (!TextUtils.isEmpty(config.getMode())) {
                mAdMode = config.getMode().toLowerCase();
            }

            if (pageType.equals(StringDecoder2.decode(new byte[]{}, 212))) {
                int padding = DensityUtil2.dp2px(getContext(), 10); // 设置边框大小
                Logger.debug(StringDecoder.decodeString(new byte[]{}, 140), StringDecoder.decodeString(new byte[]{}, 101) + config.getSource());
                if(config.getSource().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 147)) || config.getSource().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 173))){
                    params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER; // 内容居中
                }else{
                    setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 57)));
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                }

                if (TextUtils.equals(mAdMode, StringDecoder.decodeString(new byte[]{}, 190))) {
                    ViewGroup.LayoutParams bannerParams = bannerLayout.getLayoutParams();
                    bannerParams.height = screenSize.getFirst();
                    bannerParams.width = screenSize.getFirst();
                    bannerLayout.setLayoutParams(bannerParams);
                }

                // 方向判断
                String adName = config.getAdName();
                int adOrientation = SdkManager.shared().getCurrentActivity().getResources().getConfiguration().orientation;
                if (TextUtils.equals(mAdMode, StringDecoder.decodeString(new byte[]{}, 220))) {
                    if (adName.contains(StringDecoder.decodeString(new byte[]{}, 172)) && adOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ViewGroup.LayoutParams bannerParams = bannerLayout.getLayoutParams();
                        bannerParams.width = screenSize.getFirst() * 3 / 4;
                        bannerParams.height = bannerParams.width * 3 / 4;
                        bannerLayout.setLayoutParams(bannerParams);
                    }
                }
                if(TextUtils.equals(mAdMode, StringDecoder.decodeString(new byte[]{}, 197)) || TextUtils.equals(mAdMode, StringDecoder2.decode(new byte[]{}, 64)) || TextUtils.equals(mAdMode, StringDecoder2.decode(new byte[]{}, 208))){
                    bannerLayout.setPadding(padding, padding, padding, padding);
                    // 设置边框背景
                    bannerLayout.setBackgroundResource(R.drawable.ntw);

                    if (SplashHelper.getInstance().getIconType() == 0) {
                        closeButton2.setVisibility(View.VISIBLE);
                    } else{
                        rootView.findViewById(R.id.wkb).setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }

                if(TextUtils.equals(mAdMode, StringDecoder.decodeString(new byte[]{}, 244))) {
                    int configDelayTime = config.getIntParam(StringDecoder.decodeString(new byte[]{}, 3));
                    Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 63), StringDecoder.decodeString(new byte[]{}, 207) + configDelayTime);
                    if (configDelayTime > 0) {
                        // 显示关闭按钮
                        closeButton3.setVisibility(View.VISIBLE);
                        closeButton4.setVisibility(View.VISIBLE);
                        closeButton5.setVisibility(View.VISIBLE);
                        int size;
                        if(configDelayTime >= 20){
                            size = 20;
                        }else if (configDelayTime < 10){
                            size = 10;
                        }else{
                            size = configDelayTime;
                        }
                        resizeCloseButton(size);
                    }
                }

            } else if (pageType.equals(StringDecoder.decodeString(new byte[]{}, 0))) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 200);
                params.gravity = Gravity.CENTER; // 内容居中

            } else {
                this.pageType = StringDecoder.decodeString(new byte[]{}, 106);
                //处理需要压制广告最小尺寸的需求
                if(!config.getSource().contains(StringDecoder.decodeString(new byte[]{}, 147))){
                    if (TextUtils.equals(mAdMode, StringDecoder.decodeString(new byte[]{}, 224))) {
                        if(windowsWidth < DensityUtil2.dp2px(SdkManager.shared().getContext(), 240)){
                            windowsWidth = DensityUtil2.dp2px(SdkManager.shared().getContext(), 240);
                            windowsHeight = windowsWidth;
                        }
                    }
                }

                if(config.getSource().contains(StringDecoder.decodeString(new byte[]{}, 163))){
                    ConfigService networkStateListener = ModuleRegistry.networkMonitor;
                    if(networkStateListener !=null && !networkStateListener.isAvailable(config.getSource(),config.getType(), true, true, false)){
                        Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 114), StringDecoder.decodeString(new byte[]{}, 169));
                        windowsWidth = screenSize.getFirst()/3;
                        windowsHeight = windowsWidth;
                    }
                }

                if(windowsHeight == 0) windowsHeight =  ViewGroup.LayoutParams.WRAP_CONTENT;
                if(windowsWidth == 0) windowsWidth =  ViewGroup.LayoutParams.WRAP_CONTENT;

                params.width = windowsWidth;
                params.height = windowsHeight;

                if(margin_left !=0)
                    params.leftMargin = margin_left;
                if(margin_top !=0)
                    params.topMargin = margin_top;


                if (TextUtils.equals(mAdMode, StringDecoder.decodeString(new byte[]{}, 92))) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    layoutParams.height = (int) (windowsWidth * 0.9);
                    params.height = (int) (windowsWidth * 0.9);
                    rootView.setLayoutParams(layoutParams);
                }

                config.putParam(StringDecoder.decodeString(new byte[]{}, 198), windowsWidth + "");
                config.putParam(StringDecoder2.decode(new byte[]{}, 56), windowsHeight + "");
                config.putParam(StringDecoder.decodeString(new byte[]{}, 110), margin_left + "");
                config.putParam(StringDecoder.decodeString(new byte[]{}, 151), margin_top + "");

                if(TextUtils.equals(mAdMode, StringDecoder.decodeString(new byte[]{}, 121)) || TextUtils.equals(mAdMode, StringDecoder.decodeString(new byte[]{}, 206))){
                    int padding_2 = DensityUtil2.dp2px(getContext(), 5); // 设置边框大小
                    bannerLayout.setPadding(padding_2, padding_2, padding_2, padding_2);
                    // 设置边框背景
                    bannerLayout.setBackgroundResource(R.drawable.ntw);
                    closeButton2.setVisibility(View.VISIBLE);
                }

                // 设置宽高比 1:1
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                if (!ViewUtil.isPortrait(SdkManager.shared().getCurrentActivity())) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    contentView.setAspectRatio(1f);
                    contentView.setAspectMode(0);
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                contentView.setLayoutParams(layoutParams);

                // 动态调整位置
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public int lastHeight = 0;
                    public int lastWidth = 0;
                    public int top;
                    public int left;

                    @Override
                    public void onGlobalLayout() {
                        if (lastHeight != getHeight() || lastWidth != getWidth()) {
                            // 每次布局都从配置的百分比重新计算
                            int percentY = yPercent;
                            int percentX = xPercent;

                            lastHeight = getHeight();
                            lastWidth = getWidth();

                            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 204), StringDecoder.decodeString(new byte[]{}, 221) + config.getSource() + this);
                            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 172), StringDecoder.decodeString(new byte[]{}, 137) + width);
                            Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 16) + height);
                            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 236), StringDecoder.decodeString(new byte[]{}, 242) + percentX);
                            Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 92), StringDecoder.decodeString(new byte[]{}, 245) + percentY);
                            Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 53) + lastWidth);
                            Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 29), StringDecoder.decodeString(new byte[]{}, 36) + lastHeight);

                            if (percentY == -1 && percentX == -1) {
                                if (StringDecoder.decodeString(new byte[]{}, 190).equals(config.getSource())) {
                                    if (height > width) {
                                        percentY = 20;
                                        percentX = 50;
                                    } else {
                                        percentY = 50;
                                        percentX = 20;
                                    }
                                    top = (int) (yUnit * percentY) - lastHeight / 2;
                                    left = (int) (xUnit * percentX) - lastWidth / 2;
                                } else if (StringDecoder.decodeString(new byte[]{}, 168).equals(config.getSource())) {
                                    if (height > width) {
                                        percentY = 80;
                                        percentX = 50;
                                    } else {
                                        percentY = 50;
                                        percentX = 80;
                                    }
                                    top = (int) (yUnit * percentY) - lastHeight / 2;
                                    left = (int) (xUnit * percentX) - lastWidth / 2;
                                } else if (config.getSource().equals(StringDecoder2.decode(new byte[]{}, 15))) {
                                    percentY = 50;
                                    percentX = 50;
                                    top = (int) (yUnit * percentY) - lastHeight / 2;
                                    left = (int) (xUnit * percentX) - lastWidth / 2;
                                }else{
                                    top = margin_top;
                                    left = margin_left;
                                }
                            } else {
                                if (percentY == -1) {
                                    percentY = 50;
                                }
                                percentY = 100 - percentY;
                                top = (int) (yUnit * percentY) - lastHeight / 2;
                                if (percentX == -1) {
                                    percentX = 50;
                                }
                                left = (int) (xUnit * percentX) - lastWidth / 2;
                            }

                            ViewGroup.LayoutParams layoutParams = getLayoutParams();
                            if (layoutParams instanceof FrameLayout.LayoutParams) {
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                                params.topMargin = top;
                                params.leftMargin = left;
                            }

                            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 86) + percentX);
                            Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 186) + percentY);
                            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 80) + left);
                            Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 59), StringDecoder.decodeString(new byte[]{}, 97) + top);
                            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 124), StringDecoder.decodeString(new byte[]{}, 115) + layoutParams.width);
                            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 226), StringDecoder.decodeString(new byte[]{}, 108) + layoutParams.height);
                            Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 141), StringDecoder.decodeString(new byte[]{}, 248) + lastWidth);
                            Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 62) + lastHeight);
                            setLayoutParams(layoutParams);
                        }
                    }
                });
            }

            setLayoutParams(params);
            return true;
        } catch (Exception e) {
            config.report(StringDecoder2.decode(new byte[]{}, 142), StringDecoder.decodeString(new byte[]{}, 137), "", "");
            Logger.error(StringDecoder2.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 241) + config.getAdId() + StringDecoder2.decode(new byte[]{}, 109), e);
            return false;
        }
    }

    @Override
    public void attachView(View ad) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER; // 内容居中
        contentView.addView(ad, params);
        AdLayoutHelper.observeLayoutWidth(ad);
    }

    @Override
    public void initView() {
        FrameLayout.LayoutParams params;
        pageType = config.getType();
        if (TextUtils.equals(pageType, StringDecoder2.decode(new byte[]{}, 27))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            contentView = new AspectRatioLayout(getContext());
            rootView.addView(contentView);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            View content = LayoutInflater.from(getContext()).inflate(R.layout.vmw, null);
            rootView = (ViewGroup) content;
            bannerLayout = content.findViewById(R.id.jgt);
            contentView = content.findViewById(R.id.tzn);
            closeButton = content.findViewById(R.id.close_view);
            closeButton2 = content.findViewById(R.id.close_view2);
            closeButton3 = content.findViewById(R.id.close_view3);
            closeButton4 = content.findViewById(R.id.close_view4);
            closeButton5 = content.findViewById(R.id.close_view5);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        NativeViewBinder.Builder builder = new NativeViewBinder.Builder(rootView);
        builder.setTitleId(R.id.tzn);
        this.adConfig = builder;

        bindListeners();

        views.add(bannerLayout);
        views.add(contentView);

        params.gravity = Gravity.CENTER; // 内容居中
        addView(rootView, params);
    }

    public final void bindListeners() {
        // 设置关闭按钮的点击事件
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }

        if (closeButton2 != null) {
            closeButton2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }

        if (closeButton3 != null) {
            closeButton3.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 120));
                    return true;
                }
            });
        }

        if (closeButton5 != null) {
            closeButton5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 165), StringDecoder.decodeString(new byte[]{}, 156));
                    close();
                }
            });
        }

        // 空的点击事件，消费自身的点击
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    public final void resizeCloseButton(float size) {
        // 获取 ImageView 的实际布局参数
        if(size<=10){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(closeButton5.getLayoutParams());
            layoutParams.setMargins(22, 22, 0, 0); // 设置margin: left, top, right, bottom
            closeButton5.setLayoutParams(layoutParams);
        }
        closeButton5.getLayoutParams().width = DensityUtil2.dp2px(SdkManager.shared().getApplication(), size);
        closeButton5.getLayoutParams().height = DensityUtil2.dp2px(SdkManager.shared().getApplication(), size);
        // 重新加载布局
        closeButton5.requestLayout();
    }

    @Override
    public void onClick() {
        super.onClick();

        String adMode = "";
        if (!TextUtils.isEmpty(config.getMode())) {
            adMode = config.getMode().toLowerCase();
        }


        if (TextUtils.equals(adMode, StringDecoder2.decode(new byte[]{}, 97))) {
            if(StringDecoder2.decode(new byte[]{}, 109).equals(pageType)){
                Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 92), StringDecoder.decodeString(new byte[]{}, 141));
                resizeCloseButton(20);
            }
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // 创建一个ImageView，用于显示广告图片
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER; // 内容居中
        contentView.addView(imageView, params);
    }

    /**
     * 解析 JSON 字符串并根据权重随机返回一个配置项
     * @param jsonString JSON 格式的配置字符串
     * @return 位置配置的 Pair，解析失败时返回 (-1, -1)
     */
    public Pair<Integer, Integer> pickWeightedConfig(String jsonString) {
        try {
            Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 94) + jsonString);
            // 1. 解析 JSON 字符串
            JSONObject jsonObject = new JSONObject(jsonString);
            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 217), StringDecoder.decodeString(new byte[]{}, 99) + jsonObject);
            JSONArray configs = jsonObject.optJSONArray(StringDecoder.decodeString(new byte[]{}, 98));
            JSONArray weights = jsonObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 196));

            // 验证数组长度是否一致
            if (weights.length() != configs.length()) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 214));
            }

            if (configs.length() == 0) {
                return new Pair<>(-1, -1);
            }

            if (configs.length() == 1) {
                JSONObject config = configs.getJSONObject(0);
                int xPercent = config.optInt(StringDecoder.decodeString(new byte[]{}, 16), -1); // 提供默认值以防止 JSON 中不存在该键
                int yPercent = config.optInt(StringDecoder2.decode(new byte[]{}, 209), -1);
                return new Pair<>(xPercent, yPercent);
            }

            // 2. 计算权重总和
            int totalWeight = 0;
            for (int i = 0; i < weights.length(); i++) {
                totalWeight += weights.getInt(i);
            }

            // 3. 生成一个在总权重范围内的随机数
            Random random = new Random();
            int randomNum = random.nextInt(totalWeight);
            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 232), StringDecoder.decodeString(new byte[]{}, 130) + totalWeight);
            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 237) + randomNum);

            // 4. 遍历权重数组，找到随机数落在的区间
            int cumulativeWeight = 0;
            for (int i = 0; i < weights.length(); i++) {
                cumulativeWeight += weights.getInt(i);
                if (randomNum < cumulativeWeight) {
                    // 找到了对应的配置，获取并返回
                    JSONObject selectedConfig = configs.getJSONObject(i);
                    int xPercent = selectedConfig.optInt(StringDecoder.decodeString(new byte[]{}, 91), -1);
                    int yPercent = selectedConfig.optInt(StringDecoder.decodeString(new byte[]{}, 57), -1);

                    // 创建并返回一个 Pair
                    Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 143), StringDecoder.decodeString(new byte[]{}, 93) + xPercent);
                    Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 122) + yPercent);
                    Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 143) + i);
                    Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 255), StringDecoder.decodeString(new byte[]{}, 130) + weights.getInt(i));
                    return new Pair<>(xPercent, yPercent);
                }
            }

        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 177), StringDecoder.decodeString(new byte[]{}, 7) + e.getMessage(), e);
        }

        // 失败时返回默认值 (-1, -1)
        return new Pair<>(-1, -1);
    }
}
