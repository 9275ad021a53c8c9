/*
 * Draws its drawable clipped to a rounded rectangle that fills the view, replacing the normal
 * ImageView drawing. The constructor reads the corner radius from a styled attribute. onDraw turns
 * the drawable into a bitmap, wraps it in a clamped BitmapShader scaled to cover the view, and
 * paints a rounded rectangle with it. setRadius only stores the value, so it takes effect on the
 * next draw.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zf.gwxqc.vivo.R;

public class RoundImageView extends AppCompatImageView {
    /**
     * The constructor always overwrites this default with the attribute value or 0, so a view
     * without the attribute gets square corners.
     */
    private int radius = 10;//圆角大小 默认10

    private BitmapShader shader;
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();

    public RoundImageView(Context context) {
        this(context, null);
    }


    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        // Below API 18 the view falls back to a software layer.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        // Index 0 in the next line refers to the only attribute in this array.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.qwd});//获取圆角属性
        radius = a.getDimensionPixelOffset(0, 0);//获取值
    }

    /**
     * Drawable 转 bitmap
     */
    private  Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable hands back its own bitmap. Any other drawable is rendered into a new
        // ARGB_8888 bitmap at its intrinsic size. When the intrinsic size is non-positive, as with
        // drawables that report -1, the view's current size is used instead.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        } else {
            int width = 0;
            if (drawable.getIntrinsicWidth() <= 0) {
                width = getWidth();
            } else {
                width = drawable.getIntrinsicWidth();
            }
            int height = 0;
            if (drawable.getIntrinsicHeight() <= 0) {
                height = getHeight();
            } else {
                height = drawable.getIntrinsicHeight();
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Does not invalidate the view. A negative value is clamped to 0 in onDraw.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Skipping empty drawables and zero-sized views also keeps toBitmap from creating a bitmap
        // with zero width or height.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (radius < 0) {
            radius = 0;
        }
        // A non-bitmap drawable is re-rendered, and a new shader built, on every draw.
        Bitmap bitmap = toBitmap(getDrawable());
        //创建shader
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        //对图片的宽高进行手动缩放
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            // 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于我们view的宽高；所以我们这里取大值；
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }
        // The scale is uniform and anchored at the top-left corner, so any excess is cropped on
        // the right or bottom. For example, a 200x100 bitmap in a 100x100 view gets max(0.5, 1.0)
        // = 1, and its right half is cut off.
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        RectF rect = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
