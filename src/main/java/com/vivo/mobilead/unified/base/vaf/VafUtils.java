/*
 * Converts layout values for the virtual view framework. parseRect reads a string with opening and
 * closing markers and four parts into a rectangle, converting each part with toPx or dp2px.
 * getActionParamValue reads one field from a view's JSON action parameter. getScaleRatio uses the
 * first width from the getExpressSize table as a lower bound and divides the clamped requested
 * width by the screen width in dp.
 */
package com.vivo.mobilead.unified.base.vaf;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdConfig2;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import core.ui.DensityUtil2;
import com.vivo.mobilead.util.DeviceUtil3;

import app.text.decode.StringDecoder;

import org.json.JSONObject;

/**
 * Vaf 的一些转换工具类
 */
public final class VafUtils {

    public static AdConfig2 parseRect(VafContext vafContext, String rectStr) {
        if (rectStr == null) {
            return null;
        }
        rectStr = rectStr.trim();

        if (rectStr.startsWith( StringDecoder.decode(new byte[0], 102)) && rectStr.endsWith( StringDecoder.decode(new byte[0], 57))) {
            // Removes one character at each end before splitting the inner text; String.split then
            // treats the separator as a regular expression.
            rectStr = rectStr.substring(1, rectStr.length() - 1);
            String[] splits = rectStr.split( StringDecoder.decode(new byte[0], 28));

            // Parts map in order to left, top, right and bottom; any other count is logged and
            // gives null.
            if (splits.length == 4) {
                int i = 0;
                float[] xys = new float[splits.length];
                // Each part's suffix picks its conversion: one suffix keeps the number as it is,
                // another goes through toPx, and a bare number is treated as dp.
                for (; i < splits.length; ++i) {
                    try {
                        if (splits[i].endsWith( StringDecoder.decode(new byte[0], 101))) {
                            xys[i] = Float.parseFloat(splits[i].substring(0, splits[i].length() - StringDecoder.decode(new byte[0], 101).length()));
                        } else if (splits[i].endsWith( StringDecoder.decode(new byte[0], 127))) {
                            xys[i] = toPx(vafContext, Float.parseFloat(splits[i].substring(0, splits[i].length() - StringDecoder.decode(new byte[0], 127).length())));
                        } else {
                            xys[i] = Utils.dp2px(Float.parseFloat(splits[i]));
                        }
                    } catch (Exception e) {
                        // A part that fails to parse ends the loop early, so i stays below the
                        // length and no rectangle is built.
                        break;
                    }
                }
                if (i == splits.length) {
                    AdConfig2 rect = new AdConfig2();
                    rect.setLeft(xys[0]);
                    rect.setTop(xys[1]);
                    rect.setRight(xys[2]);
                    rect.setBottom(xys[3]);

                    return rect;
                }
            } else {
                VVLog.e( StringDecoder.decode(new byte[0], 189),  StringDecoder.decode(new byte[0], 114) + splits.length);
            }
        } else {
            VVLog.e( StringDecoder.decode(new byte[0], 47),  StringDecoder.decode(new byte[0], 228));
        }

        return null;
    }

    /**
     * 把逻辑像素转换为物理像素
     *
     * @param vafContext vafcontext
     * @param fp 逻辑像素
     * @return px
     */
    public static int toPx(VafContext vafContext, double fp) {
        if (vafContext == null) {
            // Without a context or view manager the value is only truncated toward zero, so 12.7
            // becomes 12.
            return (int) fp;
        }
        ViewManager manager = vafContext.getViewManager();
        return manager != null ? manager.rp2px(fp) : (int) fp;
    }

    public static String    getActionParamValue(ViewBase view) {
        if (view == null) {
            return "";
        }
        String ext = view.getActionParam();
        // Both the Android and the framework isEmpty are checked; a missing view, an empty
        // parameter or bad JSON all give an empty string, never null.
        if (TextUtils.isEmpty(ext) || com.vivo.advv.TextUtils.isEmpty(ext)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(ext);
            return JsonParserUtil.getString( StringDecoder.decode(new byte[0], 82), json);
        } catch (Exception e) {
            return "";
        }
    }

    public static int[] getExpressSize(int styleId) {
        // Style ids outside 1 to 7 keep this default; getScaleRatio reads only the first value, as
        // its minimum render width.
        int[] size = new int[]{240, 210};
        switch (styleId) {
            case 1:
                size = new int[]{240, 173};
                break;
            case 2:
                size = new int[]{240, 125};
                break;
            case 3:
                size = new int[]{240, 100};
                break;
            case 4:
                size = new int[]{240, 100};
                break;
            case 5:
                size = new int[]{240, 210};
                break;
            case 6:
                size = new int[]{240, 210};
                break;
            case 7:
                size = new int[]{131, 292};
                break;
            default:
                break;
        }
        return size;
    }

    public static float getScaleRatio(AdParams adParams, Context context, int styleId) {
        if (adParams == null || context == null) {
            return 1.0f;
        }
        // The screen width is converted from px to dp to match the requested width; a zero width
        // would divide by zero below, so it returns 1 instead.
        int deviceWidth = DensityUtil2.px2dp(context, DeviceUtil3.getScreenWidth(context));
        if (deviceWidth == 0) {
            return 1.0f;
        }
        int[] normalSize = getExpressSize(styleId);
        // 360 is used unless the params carry a width other than -1.
        int width = 360;
        if (adParams != null && adParams.getNativeExpressWidth() != -1) {
            width = adParams.getNativeExpressWidth();
        }
        int renderWidth;
        // On a 392 dp screen with style 1, a request of 200 is raised to 240, giving a ratio of
        // about 0.61; a request of 500 is capped to 392, giving 1.0.
        if (width > deviceWidth) {
            renderWidth = deviceWidth;
        } else if (width < normalSize[0]) {
            // The screen cap is checked first, so when the table width is wider than the screen
            // the ratio can be above 1.
            renderWidth = normalSize[0];
        } else {
            renderWidth = width;
        }
        return (float) renderWidth / deviceWidth;
    }
}
