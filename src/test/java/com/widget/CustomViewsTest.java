/*
 * Each test builds a custom view in a set-up Activity, mostly from an AttributeSet carrying the
 * app's R.attr values. draw measures the view to an exact size, lays it out at the origin and
 * draws it onto a RecordingCanvas. The asserts then check what the canvas was asked to draw:
 * corner radii, the text in drawing order and the x position of each text call with coordinates.
 * They never read pixels. The scroll-view test only measures, then compares the measured height
 * with half the display height.
 */
package com.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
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

import java.util.ArrayList;
import java.util.List;

/** The custom views as a layout builds them: from their XML attributes. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A canvas that notes the rounded rectangles and the text (with the paint's style and colour) drawn on it. */
    private static class RecordingCanvas extends Canvas {
        /**
         * Holds the rx of each drawRoundRect call. An empty list means no rounded rectangle was
         * drawn.
         */
        final List<Float> radii = new ArrayList<>();
        final StringBuilder text = new StringBuilder();
        /**
         * Filled only by drawText(String, float, float, Paint), the one override that maps its
         * point through the canvas matrix.
         */
        final List<Float> xs = new ArrayList<>();

        RecordingCanvas() {
            // The canvas draws onto a 400 by 400 bitmap.
            super(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            radii.add(rx);
        }

        private void noteText(CharSequence s, Paint paint) {
            text.append(s);
        }

        @Override
        public void drawText(String s, float x, float y, Paint paint) {
            float[] at = {x, y};
            getMatrix().mapPoints(at); // where on the canvas, after any translation
            xs.add(at[0]);
            noteText(s, paint);
        }

        /**
         * The remaining text overloads only append their text. Text drawn through any of them
         * still shows up in text, but never in xs.
         */
        @Override
        public void drawText(CharSequence s, int start, int end, float x, float y, Paint paint) {
            noteText(s.subSequence(start, end), paint);
        }

        @Override
        public void drawText(char[] s, int index, int count, float x, float y, Paint paint) {
            noteText(new String(s, index, count), paint);
        }

        @Override
        public void drawText(String s, int start, int end, float x, float y, Paint paint) {
            noteText(s.substring(start, end), paint);
        }

        @Override
        public void drawTextRun(CharSequence s, int start, int end, int cs, int ce, float x, float y, boolean rtl, Paint paint) {
            noteText(s.subSequence(start, end), paint);
        }

        @Override
        public void drawTextRun(char[] s, int index, int count, int cs, int cc, float x, float y, boolean rtl, Paint paint) {
            noteText(new String(s, index, count), paint);
        }
    }

    private static RecordingCanvas draw(View view, int width, int height) {
        // EXACTLY specs fix the size at width by height, whatever the content. Laying out at (0,
        // 0) puts view and canvas coordinates on the same origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        return canvas;
    }

    @Test
    public void roundImageViewRoundsItsCornersByTheRadiusAttribute() {
        // Giving "20px" in pixels makes the radius exactly 20, so a 100 by 100 draw records
        // [20.0].
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.qwd, "20px").build();
        RoundImageView view = new RoundImageView(activity, attrs);
        view.setImageDrawable(new ColorDrawable(Color.RED));
        assertEquals(List.of(20f), draw(view, 100, 100).radii);
        assertEquals(List.of(), draw(view, 0, 100).radii); // nothing to draw on a view with no width
    }

    @Test
    public void outlineTextViewStrokesItsTextWithTheAttributeWidthAndColour() throws Exception {
        // The asserts below tie r9i to a stroke width of 6 and wyd to the colour #FF00FF00.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.r9i, "6")
                .addAttribute(R.attr.wyd, "#FF00FF00")
                .build();
        OutlineTextView view = new OutlineTextView(activity, attrs);
        view.setText("WWW");
        RecordingCanvas canvas = draw(view, 300, 120);
        // the outline (the inner text view) is drawn first, then the text itself
        assertEquals("WWWWWW", canvas.text.toString());
        // innerTextView is private, so it is read through reflection.
        java.lang.reflect.Field inner = OutlineTextView.class.getDeclaredField("innerTextView");
        inner.setAccessible(true);
        android.widget.TextView outline = (android.widget.TextView) inner.get(view);
        assertEquals(Paint.Style.STROKE, outline.getPaint().getStyle());
        assertEquals(6f, outline.getPaint().getStrokeWidth(), 0f);
        // 0xFF00FF00 is the int form of "#FF00FF00".
        assertEquals(0xFF00FF00, outline.getCurrentTextColor());
    }

    @Test
    public void justifiedTextViewDrawsAllItsText() {
        JustifiedTextView view = new JustifiedTextView(activity);
        String words = "one two three four five six seven eight nine ten eleven twelve thirteen";
        view.setText(words);
        RecordingCanvas canvas = draw(view, 200, 400);
        // The concatenated text must match exactly, spaces included, so every character was drawn
        // once and none was added.
        assertEquals(words, canvas.text.toString());
    }

    /**
     * NATIVE graphics give real text measurement, so the recorded x positions reflect actual glyph
     * widths.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void justifiedTextViewKeepsAHardBrokenLineTogetherAndAOneLetterLineInPlace() {
        JustifiedTextView view = new JustifiedTextView(activity);
        view.setText("Hi\nthere");
        RecordingCanvas canvas = draw(view, 200, 400);
        assertEquals("Hi\nthere", canvas.text.toString());
        // The characters of "Hi" are drawn one at a time, so xs[1] is the "i" and should sit near
        // the "H".
        assertTrue(canvas.xs.toString(), canvas.xs.get(1) < 50); // the "i" stays beside the "H"

        view = new JustifiedTextView(activity);
        view.setText("W W"); // so narrow that each word wraps onto a line of its own, the first one letter long
        canvas = draw(view, 20, 400);
        assertEquals("W W", canvas.text.toString());
        // Every recorded position must be a finite number: neither NaN nor infinite.
        for (float x : canvas.xs) {
            assertTrue(canvas.xs.toString(), Float.isFinite(x));
        }

        view = new JustifiedTextView(activity);
        view.setText("one two three four five six seven");
        // With 30 pixels of padding on each side of 200, the text must stay between x = 30 and x =
        // 170.
        view.setPadding(30, 0, 30, 0);
        canvas = draw(view, 200, 400);
        float right = 0;
        for (float x : canvas.xs) {
            assertTrue(canvas.xs.toString(), x >= 30); // the text starts inside the left padding
            right = Math.max(right, x);
        }
        assertTrue(canvas.xs.toString(), right < 170); // and keeps out of the right one
    }

    @Test
    public void maxHeightScrollViewTakesAtMostHalfTheScreen() {
        MaxHeightScrollView view = new MaxHeightScrollView(activity);
        View tall = new View(activity);
        tall.setMinimumHeight(100000);
        view.addView(tall);
        // AT_MOST 100000 sets no real limit, so any cap on the height against the 100000-tall
        // child comes from the view itself.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        // Integer division, so an odd height in pixels rounds down.
        int half = activity.getResources().getDisplayMetrics().heightPixels / 2;
        assertEquals(half, view.getMeasuredHeight());
    }
}
