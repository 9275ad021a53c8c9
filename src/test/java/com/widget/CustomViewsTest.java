package com.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.mivolio.JustifiedTextView;
import com.valvatix.OutlineTextView;
import com.zaldetia.MaxHeightScrollView;
import com.zf.gwxqc.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The custom views as a layout builds them: from their XML attributes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void roundImageViewClipsItsCornersByTheRadiusAttribute() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.qwd, "20px").build();
        RoundImageView view = new RoundImageView(activity, attrs);
        view.setImageDrawable(new ColorDrawable(Color.RED));

        Bitmap bitmap = draw(view, 100, 100);
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
    }

    @Test
    public void outlineTextViewStrokesItsTextInTheAttributeColour() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.r9i, "6")
                .addAttribute(R.attr.wyd, "#FF00FF00")
                .build();
        OutlineTextView view = new OutlineTextView(activity, attrs);
        view.setTextSize(40);
        view.setText("WWW");
        assertTrue(countPixels(draw(view, 300, 120), Color.GREEN) > 0);

        OutlineTextView plain = new OutlineTextView(activity);
        plain.setTextSize(40);
        plain.setText("WWW");
        assertEquals(0, countPixels(draw(plain, 300, 120), Color.GREEN));
    }

    private static int countPixels(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void justifiedTextViewDrawsItsText() {
        JustifiedTextView view = new JustifiedTextView(activity);
        view.setText("one two three four five six seven eight nine ten eleven twelve thirteen");
        Bitmap bitmap = draw(view, 200, 200);
        assertTrue(view.getLineCount() > 1);
        assertTrue(countPixels(bitmap, 0) < 200 * 200);
    }

    @Test
    public void maxHeightScrollViewTakesAtMostHalfTheScreen() {
        MaxHeightScrollView view = new MaxHeightScrollView(activity);
        View tall = new View(activity);
        tall.setMinimumHeight(100000);
        view.addView(tall);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        int half = activity.getResources().getDisplayMetrics().heightPixels / 2;
        assertEquals(half, view.getMeasuredHeight());
    }
}
