package com.valvatix;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zf.gwxqc.vivo.R;

/**
 * Creates a stroked / outlined TextView
 * Must contain attributes wyd and r9i to set the color and
 * width of the outline, respectively, on your TextView element
 */
public class OutlineTextView extends TextView {
    private TextView innerTextView;
    private int strokeColor = 0xFF000000;
    private int strokeWidth = 10;

    public OutlineTextView(Context context) {
        super(context);
        this.innerTextView = new TextView(context);
        init(null);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.innerTextView = new TextView(context, attrs);
        init(attrs);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.innerTextView = new TextView(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Initialize our Text element
     * @param attrs is the attributes that were set inside the xml layout
     */
    public void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[] {
                R.attr.r9i,
                R.attr.wyd });

        if (a != null) {
            this.strokeColor = a.getColor(1, 0xFF000000);
            this.strokeWidth = a.getInt(0, 2);
            a.recycle();
        }

        TextPaint textPaint = innerTextView.getPaint();
        textPaint.setStrokeWidth(this.strokeWidth);
        textPaint.setStyle(Paint.Style.STROKE);
        this.innerTextView.setTextColor(this.strokeColor);
        this.innerTextView.setGravity(getGravity());
    }

    /**
     * Draw our text to the screen along with the outline
     */
    @Override
    public void onDraw(Canvas canvas) {
        this.innerTextView.draw(canvas);
        super.onDraw(canvas);
    }

    /**
     * Set the layout of our Text View
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.innerTextView.layout(left, top, right, bottom);
    }

    /**
     * Set the measurements of our Text View
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence tx1 = this.innerTextView.getText();

        if (tx1 == null || !tx1.equals(getText())) {
            this.innerTextView.setText(getText());
            postInvalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.innerTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        this.innerTextView.setLayoutParams(params);
    }
}
