/*
 * Draws a TextView's text by hand, one character at a time, so that lines the layout wrapped are
 * stretched to fill the padded width, while lines ending in a newline reuse the spacing of the
 * stretched line above. onDraw walks the platform Layout's line ranges top to bottom and moves a
 * baseline down by a computed line height for each line. It hands each line to drawJustifiedLine
 * or drawSpacedText, or to drawLeadingLine when the line starts with a digit and a dot. The last
 * two lines are drawn together so that a very short final line can take a character from the line
 * above. The drawing state lives in fields that onDraw resets first and the helpers read and
 * write, so the helpers depend on being called from onDraw.
 */
package com.mivolio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.assets.loader.Logger;

public class JustifiedTextView extends TextView {

    /**
     * Number of layout lines, read by drawLeadingLine to tell whether the current line is the
     * final one.
     */
    private int lineCount;
    /**
     * Width left for text, which is the measured width minus the left and right padding; it is
     * recomputed in every onDraw.
     */
    private int viewWidth;
    /**
     * Baseline y of the line being drawn, relative to the canvas after it is shifted by the
     * padding; it grows by lineHeight for each line.
     */
    private int baseY;
    /**
     * Spacing from the latest justified line; drawSpacedText starts from it (a negative value
     * counts as 0), so a hard-broken line follows the spacing of the stretched line above it.
     */
    private float justifySpacing = 0f;
    private int lineStart;
    private int lineEnd;
    /**
     * Measured width of the line currently being drawn, not only the last one; drawJustifiedLine
     * subtracts it from viewWidth.
     */
    private float lastLineWidth;
    private String lineText;
    private int lineHeight;
    /**
     * Index of the line being drawn; drawLeadingLine reads it, so it must be current before that
     * call.
     */
    private int lineIndex = 0;
    /**
     * Range, index and text of the line after lineIndex; they are only filled when that line is
     * the final one.
     */
    private int nextLineStart;
    private int nextLineEnd;
    private int nextLineIndex = 0;
    private String nextLineText;

    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @RequiresApi(api = 21)
    public JustifiedTextView(Context context, @Nullable AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    /**
     * 重置所有绘制状态变量，为新的绘制做准备
     */
    private void resetState() {
        // onDraw only adds to baseY, so without this reset each redraw would start lower than the
        // last.
        baseY = 0;
        justifySpacing = 0f;
        lineStart = 0;
        lineEnd = 0;
        nextLineStart = 0;
        nextLineEnd = 0;
        lastLineWidth = 0f;
        lineText = "";
        nextLineText = "";
        lineHeight = 0;
        lineIndex = 0;
        nextLineIndex = 0;
    }

    /**
     * 计算字符间距：若整行加上末字符宽度超出视图宽度，则将间距缩小三分之一
     */
    private float computeSpacing(String text, float lineWidth, float maxSpacing) {
        // Null or empty text leaves the spacing unchanged.
        if (text == null || TextUtils.isEmpty(text)) {
            return maxSpacing;
        }
        // Width of the line's final character; it is added once more below, so the check triggers
        // just before the line would overflow.
        float nextCharWidth = StaticLayout.getDesiredWidth(text.substring(text.length() - 1), getPaint());
        // Starts from the passed x offset and adds each character's width plus the spacing, which
        // gives the end position the line would be drawn to.
        for (int i = 0; i < text.length(); i++) {
            String charStr = String.valueOf(text.charAt(i));
            float charWidth = StaticLayout.getDesiredWidth(charStr, getPaint());
            lineWidth += charWidth + maxSpacing;
        }
        // If that end plus one more final character reaches viewWidth, the spacing drops by a
        // third once, so 3px becomes 2px.
        if (lineWidth + nextCharWidth >= viewWidth) {
            maxSpacing -= maxSpacing / 3f;
        }
        return maxSpacing;
    }

    /**
     * 判断文本行是否以两个半角空格开头（且长度大于 3）。
     * 用于识别该行是否使用空格作为首行缩进。
     */
    private boolean hasIndent(String line) {

        // Needs more than three characters: "  ab" qualifies but "  a" does not.
        if (line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ') return true;

        return false;
    }

    /**
     * 按等距离的字符绘制文本行
     */
    private void drawSpacedText(Canvas canvas, String line, float xStart) {
        // 动态计算字符间距
        justifySpacing = computeSpacing(line, xStart,
                justifySpacing < 0 ? 0 : justifySpacing);
        // The possibly reduced spacing was stored back into justifySpacing, so later lines start
        // from it. Each character is measured and drawn on its own so the gap can be inserted
        // between characters.
        float x = xStart;
        for (int ci = 0; ci < line.length(); ci++) {
            String charStr = String.valueOf(line.charAt(ci));
            float charWidth = StaticLayout.getDesiredWidth(charStr, getPaint());
            canvas.drawText(charStr, x, baseY, getPaint());
            x += charWidth + justifySpacing;
        }
    }

    /**
     * 两端对齐绘制文本行，支持缩进，返回字符间的额外间距
     */
    private float drawJustifiedLine(Canvas canvas, String line, float lineWidth, int baseY, float xStart) {
        int startIndex = 0;
        float x = xStart;

        if (hasIndent(line)) {
            // 两个空格表示缩进
            // 从起始位置开始绘制缩进
            canvas.drawText(StringDecoder2.decode(new byte[]{}, 23), x, baseY, getPaint());
            x += StaticLayout.getDesiredWidth(StringDecoder2.decode(new byte[]{}, 211), getPaint());
            // After the two-space case draws its replacement text, the first three characters of
            // the line are removed and drawing continues from index 0 of what remains.
            startIndex = 3;
            line = line.substring(startIndex);
            startIndex = 0;
        }

        // The gap count is taken after any space indent is removed but before the full-width
        // indent is skipped, so those two indent characters still share in dividing the free
        // space.
        int spaceCount = line.length() - 1;
        // 行首两个全角空格原样绘制，不加额外间距
        if (line.length() > 2 && line.charAt(0) == '\u3000' && line.charAt(1) == '\u3000') {
            // Drawing starts at index 2 so that the two U+3000 characters get no extra spacing.
            startIndex = 2;
            String indent = line.substring(0, 2);
            float indentWidth = StaticLayout.getDesiredWidth(indent, getPaint());
            canvas.drawText(indent, x, baseY, getPaint());
            x += indentWidth;
        }

        // Free space is split evenly over the gaps: viewWidth 300, lineWidth 280 and 11 characters
        // give 20 / 10 = 2px per gap. A one-character line gets 0. lineWidth comes from the caller
        // and is measured before any indent is removed.
        float extraSpacing = spaceCount > 0 ? (viewWidth - lineWidth) / spaceCount : 0;
        // 逐字绘制，字符之间加入额外间距
        for (int i = startIndex; i < line.length(); i++) {
            String charStr = String.valueOf(line.charAt(i));
            float charWidth = StaticLayout.getDesiredWidth(charStr, getPaint());
            float drawX = x;
            canvas.drawText(charStr, drawX, baseY, getPaint());
            x += charWidth + extraSpacing;
        }
        // The caller stores this value in justifySpacing for the lines drawn after it.
        return extraSpacing;
    }

    /**
     * 对类似"1. 列表项"的行特殊处理：先绘制序号，再绘制剩余部分
     */
    private void drawLeadingLine(Canvas canvas, String line, float startY) {
        // A line shorter than two characters draws nothing.
        if (line == null || line.isEmpty() || line.length() < 2) return;

        // The first two characters, such as "1.", are drawn at x = 0, and the rest starts after
        // the sum of their two widths.
        String indent = line.substring(0, 2);
        String rest = line.substring(2);
        // 绘制前两个字符（序号）
        canvas.drawText(indent, 0, startY, getPaint());
        // 计算剩余部分的起始 X 位置
        float indentWidth = StaticLayout.getDesiredWidth(indent.substring(0, 1), getPaint())
                + StaticLayout.getDesiredWidth(indent.substring(1, 2), getPaint());

        // 剩余部分是否为软换行
        if (isSoftWrapped(rest) && lineIndex != lineCount - 1) {
            // The rest is justified only when it has no trailing newline and lineIndex is not the
            // final line. The width passed is lastLineWidth of the whole line, number included,
            // and the rest is drawn at the field baseY.
            justifySpacing = drawJustifiedLine(canvas, rest, lastLineWidth, baseY, indentWidth);
        } else {
            drawSpacedText(canvas, rest, indentWidth);
        }
    }

    /**
     * 判断文本行是否为数字编号行（如"1. 内容"）
     */
    private boolean isNumberedItem(String text) {
        if (text == null) return false;
        if (text.isEmpty()) return false;
        if (text.length() <= 2) return false;
        // "1.a" gives true, "1." gives false because it is too short, and "12.a" gives false
        // because the second character must be '.'.
        return Character.isDigit(text.charAt(0)) && text.charAt(1) == '.';
    }

    /**
     * 判断文本行是否为软换行行（即不以换行符结尾的行）
     */
    private boolean isSoftWrapped(String line) {
        if (line == null || line.length() == 0) return false;
        // Layout line ranges include the newline that ends a paragraph, so a line without one was
        // wrapped by the layout.
        return line.charAt(line.length() - 1) != '\n';
    }

    /**
     * Replaces TextView's drawing completely: super.onDraw is not called, so only the text drawn
     * here appears.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 每次绘制时重置状态变量，为新的绘制做好准备
        resetState();

        TextPaint paint = getPaint();
        // The paint takes the view's current text color and drawable state, so state-dependent
        // colors apply.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        String text = getText().toString();
        // The first baseline is one text size below the top padding, because resetState set baseY
        // to 0.
        baseY += getTextSize();

        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 157),
                StringDecoder.decode(new byte[]{}, 0) + text != null ? "" + text.length() : StringDecoder.decode(new byte[]{}, 100));
        Layout layout = getLayout();
        // Without a layout there are no line ranges to draw. The canvas is not saved yet, so
        // returning here needs no restore.
        if (layout == null) return;
        // 在内边距之内绘制
        canvas.save();
        // Every x position below starts at 0, so shifting the canvas by the padding keeps the text
        // inside it.
        canvas.translate(getPaddingLeft(), getPaddingTop());

        // 根据行间距设置计算行高
        Paint.FontMetrics metrics = paint.getFontMetrics();
        lineHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        // Example: ascent -30 and descent 8 give 38; a multiplier of 1.2 and an add of 0 give
        // 45.6, which is truncated to 45.
        lineHeight = (int) (lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        lineCount = layout.getLineCount();
        Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 65) + lineCount);

        if (lineCount == 1) {
            // 单行：直接绘制
            canvas.drawText(text, 0, baseY, getPaint());
        } else if (lineCount > 1) {
            // 多行：按行处理两端对齐，最后两行单独处理
            boolean hadStartIndent = lineCount == 2;
            // The general branch below only ever draws lines up to the second-to-last. Once the
            // next line is the final one, both are drawn together and the loop breaks.
            while (lineIndex < lineCount) {
                if ((nextLineIndex = lineIndex + 1) == lineCount - 1) {
                    Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 40));

                    // 取最后两行的起止位置
                    lineStart = layout.getLineStart(lineIndex);
                    lineEnd = layout.getLineEnd(lineIndex);
                    nextLineStart = layout.getLineStart(nextLineIndex);
                    nextLineEnd = layout.getLineEnd(nextLineIndex);
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 234),
                            StringDecoder.decode(new byte[]{}, 84) + lineStart + StringDecoder.decode(new byte[]{}, 126) + lineEnd);
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 242),
                            StringDecoder.decode(new byte[]{}, 154) + nextLineStart + StringDecoder2.decode(new byte[]{}, 160) + nextLineEnd
                                    + StringDecoder2.decode(new byte[]{}, 88) + (nextLineEnd - nextLineStart));
                    // 最后一行不足 3 个字符时，把倒数第二行的末字符移到最后一行
                    if (nextLineEnd - nextLineStart < 3) {
                        Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 17));
                        // Example: the lines "abcdef" (0–6) and "gh" (6–8) become "abcde" and
                        // "fgh"; the width is measured without the moved character.
                        lastLineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd - 1, getPaint());
                        lineText = text.substring(lineStart, lineEnd - 1);
                        nextLineText = text.substring(nextLineStart - 1, nextLineEnd);
                        Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 48),
                                StringDecoder.decode(new byte[]{}, 107) + nextLineText + StringDecoder.decode(new byte[]{}, 220) + lineText
                                        + StringDecoder.decode(new byte[]{}, 27) + lastLineWidth);
                    } else {
                        Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 48));
                        // Otherwise both lines keep their layout ranges unchanged.
                        lastLineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                        lineText = text.substring(lineStart, lineEnd);
                        nextLineText = text.substring(nextLineStart, nextLineEnd);
                        Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 58),
                                StringDecoder.decode(new byte[]{}, 152) + nextLineText + StringDecoder2.decode(new byte[]{}, 59) + lineText
                                        + StringDecoder.decode(new byte[]{}, 135) + lastLineWidth);
                    }

                    // 只有两行且倒数第二行为数字编号
                    if (hadStartIndent && isNumberedItem(lineText)) {
                        // hadStartIndent is only true for two-line text, so here a numbered line
                        // is always also the first line. Longer texts handle a numbered first line
                        // in the general branch.
                        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 19));
                        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 193),
                                StringDecoder2.decode(new byte[]{}, 218) + lineText + StringDecoder.decode(new byte[]{}, 176) + lastLineWidth
                                        + StringDecoder2.decode(new byte[]{}, 80) + baseY);
                        drawLeadingLine(canvas, lineText, baseY);
                    } else if (isSoftWrapped(lineText)) {
                        // 倒数第二行为软换行时两端对齐
                        justifySpacing = drawJustifiedLine(canvas, lineText, lastLineWidth, baseY, 0);
                    } else {
                        drawSpacedText(canvas, lineText, 0);
                    }
                    //最后一行
                    baseY += lineHeight;
                    // The final line is never justified; it uses the spacing left by the line
                    // above, reduced if it would overrun.
                    drawSpacedText(canvas, nextLineText, 0);
                    break;
                }

                // General case for every line before the last two.
                lineStart = layout.getLineStart(lineIndex);
                lineEnd = layout.getLineEnd(lineIndex);
                lastLineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 254),
                        StringDecoder2.decode(new byte[]{}, 81) + (lineEnd - lineStart) + StringDecoder2.decode(new byte[]{}, 26) + lineStart
                                + StringDecoder2.decode(new byte[]{}, 163) + lineEnd);
                lineText = text.substring(lineStart, lineEnd);
                // 第 1 行为数字编号时单独处理
                if (lineIndex == 0 && isNumberedItem(lineText)) {
                    Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 211));
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 25),
                            StringDecoder.decode(new byte[]{}, 44) + lineText + StringDecoder2.decode(new byte[]{}, 53) + lastLineWidth
                                    + StringDecoder2.decode(new byte[]{}, 122) + baseY);
                    drawLeadingLine(canvas, lineText, baseY);
                } else if (isSoftWrapped(lineText) && lineIndex != lineCount - 1) {
                    // 软换行的行两端对齐
                    justifySpacing = drawJustifiedLine(canvas, lineText, lastLineWidth, baseY, 0);
                } else {
                    // 其他行按当前间距逐字绘制
                    drawSpacedText(canvas, lineText, 0);
                }
                baseY += lineHeight;
                lineIndex++;
            }
        }
        // Matches the save before the padding shift.
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
