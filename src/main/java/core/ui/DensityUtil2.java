/*
 * Converts between dp and physical pixels with the context's display metrics, and reads
 * orientation, density class and screen size class from its configuration. Every converter reads
 * the density afresh through one private lookup, so results follow the context's current
 * resources. The many aliases funnel into three rounding modes: half-up by adding 0.5 and casting,
 * Math.round, and plain truncation.
 */
package core.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * The app's one dp/px helper: every DensityUtil and DensityUtil2 caller comes here.
 */
public class DensityUtil2 {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds half up for positive values: 3dp at density 1.5 is
        // 4.5, plus 0.5 is 5.0, so 5px. For negative input the cast truncates toward zero instead.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2pxRound(Context context, float dp) {
        // Differs from dp2px for negative input: -1dp at density 2.75 is -2.75, which Math.round
        // makes -3, while dp2px gives (int)(-2.25), that is -2.
        return Math.round(dp * metrics(context).density);
    }

    public static int dpToPxRounded(Context context, float dp) {
        return dp2pxRound(context, dp);
    }

    /** dp to px, cut to a whole pixel as a view offset is. */
    public static int dpToPxOffset(Context context, float dp) {
        // Truncates, so 1dp at density 2.75 gives 2px, not 3.
        return (int) (dp * metrics(context).density);
    }

    /** dp to px as a size: a non-zero size stays at least one pixel. */
    public static int toPixelSize(Context context, float dp) {
        int px = dp2px(context, dp);
        // 0.2dp at density 2.0 is 0.4 + 0.5 = 0.9, cast to 0, then raised to 1; zero and negative
        // dp are not raised.
        return px == 0 && dp > 0 ? 1 : px;
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    /** {@link Configuration#ORIENTATION_PORTRAIT} or {@link Configuration#ORIENTATION_LANDSCAPE}. */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /** 1 for a screen at or above xhdpi, else 0. */
    public static int getDensityType(Context context) {
        // DENSITY_XHIGH is 320 dpi, so 320 and above count as 1.
        return metrics(context).densityDpi >= DisplayMetrics.DENSITY_XHIGH ? 1 : 0;
    }

    /** The screen size class of the configuration (small, normal, large, xlarge). */
    public static int getScreenType(Context context) {
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
