/*
 * Inserts a colored strip into the current activity's layout beneath one specific view, and asks
 * the ad manager to open an ad when that works. initBanner stores the bottom margin, checks which
 * of three named classes can be loaded, and posts showBanner to the main thread. showBanner walks
 * android.R.id.content depth-first until a view's runtime class name matches an available target.
 * The matched group, or a matched leaf view's parent, goes to placeBannerBelow. That method gives
 * the view a bottom margin and adds a strip of the same height to its parent. Static flags carry
 * state between these steps: initialized blocks repeat setup, and bannerInserted ends scanning at
 * the first match.
 */
package ads.banner.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics2.AdManager2;
import app.assets.loader.Logger;
import app.sdk.launcher.SdkManager;
import app.settings.SplashHelper;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class AdBannerHelper {
    /**
     * Main-looper handler, so initBanner may be called off the UI thread while the view work still
     * runs on it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by initBanner through classExists. A is tested against view groups. B and C are tested
     * against leaf views, and C only when B's class was not found.
     */
    public static boolean hasTargetClassA = false;
    public static boolean hasTargetClassB = false;
    public static boolean hasTargetClassC = false;
    /**
     * Set at the first match, before the callback runs, and nothing here sets it back to false. So
     * at most one insertion is attempted, even if that attempt fails.
     */
    public static boolean bannerInserted = false;
    /**
     * Set by initBanner before the class checks. Once it is true, initForCurrentActivity returns
     * at once, so later activities are not scanned through that entry point.
     */
    public static boolean initialized = false;
    /**
     * Kept in dp and converted to pixels in placeBannerBelow, where it becomes both the anchor's
     * bottom margin and the strip height. For example, 50 dp at density 2.0 gives 100 px.
     */
    public static int bottomMarginDp = 0;

    static {
        StringDecoder.decode(new byte[]{}, 205);
        StringDecoder.decode(new byte[]{}, 43);
        StringDecoder2.decode(new byte[]{}, 165);
        StringDecoder.decode(new byte[]{}, 255);
        StringDecoder.decode(new byte[]{}, 221);
    }

    /**
     * Class.forName also initializes the class it loads. Only ClassNotFoundException is caught, so
     * other loading errors reach the caller.
     */
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 114),
                    StringDecoder2.decode(new byte[]{}, 249) + e);
            return false;
        }
    }

    public static void showBanner(Activity activity) {
        scanContentView(activity);
    }

    /**
     * If SdkManager has no current activity, initBanner returns without setting initialized, so a
     * later call can try again.
     */
    public static void initForCurrentActivity(int bottomMarginDp) {
        if (initialized) return;
        initBanner(SdkManager.shared().getCurrentActivity(), bottomMarginDp);
    }

    public static boolean tryAddBanner(View v, Activity activity) {
        return placeBannerBelow(v,activity);
    }

    public interface ViewGroupCallback {
        void onGroupVisited(ViewGroup vg, boolean direct);
    }

    /**
     * Pre-order, depth-first walk. The bannerInserted check runs on every call, so after a match
     * the remaining sibling loops still iterate, but each call returns at once.
     */
    public static void traverseViews(View view, ViewGroupCallback callback) {
        if (view == null) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 129));
            return;
        }

        if (bannerInserted) {
            return;
        }

        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 49),
                StringDecoder.decode(new byte[]{}, 191) + bannerInserted);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            String clsName = viewGroup.getClass().getName();
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 88),
                    StringDecoder2.decode(new byte[]{}, 146) + clsName
                    + StringDecoder2.decode(new byte[]{}, 132) + childCount);

            // A matching group is handed over itself with direct set to true, and its children are
            // never visited.
            if (hasTargetClassA) {
                if (StringDecoder2.decode(new byte[]{}, 28).equals(clsName)) {
                    Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 187),
                            StringDecoder2.decode(new byte[]{}, 190));
                    bannerInserted = true;
                    callback.onGroupVisited(viewGroup, true);
                    return;
                }
            }

            // Children are visited in index order, so the first match in tree order wins.
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                traverseViews(child, callback);
            }
        } else {
            String clsName = view.getClass().getName();
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 190),
                    StringDecoder2.decode(new byte[]{}, 54) + clsName);

            // For a leaf match the parent is handed over with direct set to false. A detached view
            // yields a null parent, which the callback in scanContentView ignores.
            if (hasTargetClassB) {
                if (StringDecoder.decode(new byte[]{}, 98).equals(clsName)) {
                    Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 2),
                            StringDecoder2.decode(new byte[]{}, 165));
                    bannerInserted = true;
                    callback.onGroupVisited((ViewGroup) view.getParent(), false);
                }
            } else if (hasTargetClassC) {
                if (StringDecoder2.decode(new byte[]{}, 97).equals(clsName)) {
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 88),
                            StringDecoder.decode(new byte[]{}, 11));
                    bannerInserted = true;
                    callback.onGroupVisited((ViewGroup) view.getParent(), false);
                }
            }
        }
    }

    public static void scanViewTree(View rootView, ViewGroupCallback callback) {
        traverseViews(rootView, callback);
    }


    /**
     * The setting is parsed as hex into a long, and the cast keeps the low 32 bits. For example,
     * "FF336699" gives the opaque color 0xFF336699. A six-digit value such as "336699" has alpha 0
     * and is fully transparent. An empty or unparsable setting falls back to opaque light gray.
     * The color is used as the background, and the width and height are in pixels.
     */
    @NonNull
    public static TextView createBannerView(Activity activity, int width, int marginBottom) {
        int textColor;
        String colorInHex = SplashHelper.getInstance().getSetting(StringDecoder.decode(new byte[]{}, 214));
        if (!TextUtils.isEmpty(colorInHex)) {
            try {
                textColor = (int) Long.parseLong(colorInHex, 16);
            } catch (Exception e) {
                textColor = 0xffe6e4e4;
            }
        } else {
            textColor = 0xffe6e4e4;
        }

        TextView tv = new TextView(activity);
        tv.setBackgroundColor(textColor);
        tv.setWidth(width);
        tv.setHeight(marginBottom);
        return tv;
    }


    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel. For example, 50 dp
     * at density 2.75 gives 137.5 + 0.5, which truncates to 138.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Layout params depend on the parent type, and the match on an exact class name is checked
     * before the instanceof branches. Any other parent type gets no params, and false is returned
     * with nothing added. Each branch uses WRAP_CONTENT, so the strip's size comes from the fixed
     * width and height set in createBannerView.
     */
    public static boolean addViewToParent(ViewParent parent, TextView textView) {
        if (parent == null) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 59));
            return false;
        }

        StringDecoder.decode(new byte[]{}, 91);
        String parentClassName = parent.getClass().getName();

        ViewGroup.MarginLayoutParams params = null;

        if (StringDecoder2.decode(new byte[]{}, 103).equals(parentClassName)) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 63));
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        } else if (parent instanceof FrameLayout) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 206));
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        } else if (parent instanceof ConstraintLayout) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 73));
            // Only the bottom edge is constrained to the parent, and nothing is constrained
            // horizontally.
            params = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((ConstraintLayout.LayoutParams) params).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        } else if (parent instanceof LinearLayout) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 17));
            // addView appends the strip after the existing children, so in a vertical layout it
            // ends up last.
            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
        } else {
            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 41));
        }

        if (params == null) {
            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 182));
            return false;
        }

        // A ViewParent that is not a ViewGroup, such as the window root, cannot take children.
        if (parent instanceof ViewGroup) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 15));
            ((ViewGroup) parent).addView(textView, params);
            return true;
        } else {
            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 248));
            return false;
        }
    }


    /**
     * The margin is applied to the anchor before the strip is added, and it stays even when
     * addViewToParent returns false. The strip takes the anchor's current measured width, which is
     * 0 if the anchor has not been laid out.
     */
    public static boolean placeBannerBelow(View anchorView, Activity activity) {
        if (anchorView == null) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 154));
            return false;
        }

        final int margin = dpToPx(activity, bottomMarginDp);
        Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 87) + margin);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) anchorView.getLayoutParams();
        layoutParams.bottomMargin = margin;
        anchorView.setLayoutParams(layoutParams);
        anchorView.invalidate();

        TextView textView = createBannerView(activity, anchorView.getWidth(), margin);
        return addViewToParent(anchorView.getParent(), textView);
    }


    public static void scanContentView(Activity activity) {
        // The content view here is the window's content frame, the parent of whatever layout the
        // activity set.
        View contentView = activity.findViewById(android.R.id.content);

        if (contentView == null) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 108));
            return;
        }

        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 129),
                StringDecoder.decode(new byte[]{}, 8) + String.valueOf(contentView.getClass()));

        // post runs the scan only after the messages already queued on the UI thread, including
        // any pending layout pass for newly set content.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                scanViewTree(contentView, new ViewGroupCallback() {
                    @Override
                    public void onGroupVisited(ViewGroup viewGroup, boolean direct) {
                        // A null group comes from a matched leaf view that has no parent.
                        if (viewGroup == null) return;
                        Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 124),
                                StringDecoder.decode(new byte[]{}, 187) + String.valueOf(viewGroup.getClass()));
                        boolean success = tryAddBanner(viewGroup, activity);
                        Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 72),
                                StringDecoder2.decode(new byte[]{}, 72) + success);
                        // The ad is requested only after the strip was actually added to a parent.
                        if (success) {
                            AdManager2.getInstance().openAd(StringDecoder2.decode(new byte[]{}, 17));
                        }
                    }
                });
            }
        });
    }


    /**
     * A null activity returns before initialized is set. initBanner does not check initialized
     * itself, so direct calls repeat the class checks and post another scan. That scan does
     * nothing once bannerInserted is true.
     */
    public static void initBanner(Activity activity, int bottomMarginDp) {
        if (activity == null || activity.getResources() == null) {
            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 75));
            return;
        }

        // This is set before the class checks, so a failure inside classExists still leaves setup
        // marked as done.
        initialized = true;
        AdBannerHelper.bottomMarginDp = bottomMarginDp;

        // Check which target classes are available
        hasTargetClassA = classExists(StringDecoder.decode(new byte[]{}, 31));
        hasTargetClassB = classExists(StringDecoder2.decode(new byte[]{}, 71));
        hasTargetClassC = classExists(StringDecoder.decode(new byte[]{}, 112));

        Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 127),
                StringDecoder2.decode(new byte[]{}, 26) + hasTargetClassA
                + StringDecoder.decode(new byte[]{}, 137) + hasTargetClassB
                + StringDecoder2.decode(new byte[]{}, 3) + hasTargetClassC);

        // Posting keeps findViewById and all later view changes on the main thread, whatever
        // thread calls initBanner.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBannerHelper.showBanner(activity);
            }
        });
    }

}
