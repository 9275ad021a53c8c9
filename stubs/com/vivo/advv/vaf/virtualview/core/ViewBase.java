// Stand-in for the VirtualView template engine that the vivo ad SDK bundles under com.vivo.advv
// (served by no registry under this package): one view of a template, with the built-in
// attributes (keys are the hash codes of their names) and its native view, where it has one.
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

public abstract class ViewBase {
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    public static final int INVISIBLE = 0;
    public static final int VISIBLE = 1;
    public static final int GONE = 2;
    public static final int FLAG_CLICKABLE = 0x04;

    private static final int KEY_NAME = "name".hashCode();
    private static final int KEY_ACTION = "action".hashCode();
    private static final int KEY_ACTION_PARAM = "actionParam".hashCode();
    private static final int KEY_VISIBILITY = "visibility".hashCode();
    private static final int KEY_GRAVITY = "gravity".hashCode();
    private static final int KEY_FLAG = "flag".hashCode();
    private static final int KEY_AUTO_DL = "autoDL".hashCode();
    private static final int KEY_BORDER_RADIUS = "borderRadius".hashCode();

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected float mScaleFactor = 1f;
    protected int mGravity;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;
    protected int mAutoDimX;
    protected int mAutoDimY;
    protected String mName;
    protected String mAction;
    protected String mActionParam;
    protected int mVisibility = VISIBLE;
    protected int mFlag;
    protected boolean mAutoDL;
    protected ViewBase mParent;
    protected Paint mShaderPaint;
    protected Bitmap mBackgroundImg;
    /** The Android view that draws this view, where it has one. */
    protected View __mNative;

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
        this.mViewCache = viewCache;
    }

    public View getNativeView() {
        return __mNative;
    }

    public ViewBase findViewBaseByName(String name) {
        return mName != null && mName.equals(name) ? this : null;
    }

    public String getName() {
        return mName;
    }

    public String getAction() {
        return mAction;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public boolean isAutoDL() {
        return mAutoDL;
    }

    public boolean isClickable() {
        return (mFlag & FLAG_CLICKABLE) != 0;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == VISIBLE ? View.VISIBLE
                    : visibility == GONE ? View.GONE : View.INVISIBLE);
        }
    }

    public int getVisibility() {
        return mVisibility;
    }

    /** The visibility on screen: a view shows only where each of its parents shows. */
    public int decideFinalVisibility() {
        if (mVisibility != VISIBLE || mParent == null) {
            return mVisibility;
        }
        return mParent.decideFinalVisibility();
    }

    public void setAutoDimX(int autoDimX) {
        mAutoDimX = autoDimX;
    }

    public void setAutoDimY(int autoDimY) {
        mAutoDimY = autoDimY;
    }

    public void setShaderPaint(Paint paint) {
        mShaderPaint = paint;
    }

    public void setBackgroundImg(Bitmap bitmap) {
        mBackgroundImg = bitmap;
        View view = getNativeView();
        if (view != null) {
            BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
            if (mShaderPaint != null) {
                drawable.getPaint().set(mShaderPaint);
            }
            view.setBackground(drawable);
        }
    }

    public int getComMeasuredWidth() {
        View view = getNativeView();
        return view != null ? view.getMeasuredWidth() : 0;
    }

    public int getComMeasuredHeight() {
        View view = getNativeView();
        return view != null ? view.getMeasuredHeight() : 0;
    }

    public boolean isRtl() {
        return mContext.forViewConstruction().getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }

    public int rp2px(double rp) {
        return mContext.getViewManager().rp2px(rp);
    }

    /**
     * Only five keys are taken here: visibility, gravity, flag, autoDL and borderRadius. The
     * engine's own view also takes size, padding, background and other int attributes at this
     * point. In this stub those keys give false and are dropped.
     */
    public boolean setAttribute(int key, int value) {
        if (key == KEY_VISIBILITY) {
            setVisibility(value);
        } else if (key == KEY_GRAVITY) {
            mGravity = value;
        } else if (key == KEY_FLAG) {
            mFlag = value;
        } else if (key == KEY_AUTO_DL) {
            mAutoDL = value > 0;
        } else if (key == KEY_BORDER_RADIUS) {
            mBorderTopLeftRadius = value;
            mBorderTopRightRadius = value;
            mBorderBottomLeftRadius = value;
            mBorderBottomRightRadius = value;
        } else {
            return false;
        }
        return true;
    }

    public boolean setAttribute(int key, float value) {
        return false;
    }

    public boolean setAttribute(int key, String value) {
        if (key == KEY_NAME) {
            mName = value;
        } else if (key == KEY_ACTION) {
            mAction = value;
        } else if (key == KEY_ACTION_PARAM) {
            mActionParam = value;
        } else {
            return false;
        }
        return true;
    }

    public boolean setPXAttribute(int key, int value) {
        // This setter and both setRPAttribute overloads, like the float setAttribute above, ignore
        // their key and value and give false. So no width, height, padding or margin in px or rp
        // ever reaches the view, unlike in the engine's own view, which applies them.
        return false;
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    /** Called once all attributes are set: the scale the template was laid out for. */
    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
        setVisibility(mVisibility);
    }

    public void reset() {
        mShaderPaint = null;
        mBackgroundImg = null;
    }
}
