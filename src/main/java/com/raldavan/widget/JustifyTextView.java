/*
 * Draws the text itself, line by line, without calling the superclass drawing. Each soft-wrapped
 * line except the last is stretched so its characters spread across the full measured width; every
 * other line is drawn plainly at the left edge. onDraw takes line boundaries from the framework
 * Layout and moves a shared baseline down by the font height scaled by the layout's spacing. It
 * hands wrapped lines to drawJustifiedLine, which reads the baseline and viewWidth fields that
 * onDraw sets first. A leading two-space indent, or a pair of ideographic spaces, is drawn as one
 * unit before the extra gap is added.
 */
package com.raldavan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JustifyTextView extends AppCompatTextView {
    public static final String INDENT = "  ";

    /**
     * Y coordinate of the line being drawn; onDraw resets it and advances it after each line, and
     * drawJustifiedLine draws at whatever value it holds.
     */
    private int baseline;
    private int viewWidth;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawJustifiedLine(Canvas canvas, int lineStartIndex, String line, float textLineWidth) {
        float startDrawX = 0.0F;
        // 行首以两个空格开头时先绘制缩进
        if (isIndented(lineStartIndex, line)) {
            canvas.drawText(INDENT, startDrawX, baseline, getPaint());
            startDrawX += Layout.getDesiredWidth(INDENT, getPaint());
            // 跳过行首的两个字符
            line = line.substring(INDENT.length());
        }
        int brackets = 0;
        // 字符间隙的个数
        final float spaceDen = line.length() - 1;
        // 行首两个全角空格整体绘制，不参与两端对齐
        if (line.length() > 2) {
            if (line.charAt(0) == '\u3000' && line.charAt(1) == '\u3000') {
                String begin = line.substring(0, 2);
                brackets = 2;
                float width = Layout.getDesiredWidth(begin, getPaint());
                canvas.drawText(begin, startDrawX, baseline, getPaint());
                startDrawX += width;
            }
        }

        final float spaceWidth = (viewWidth - textLineWidth) / spaceDen;

        // 然后比较普通的绘制
        for (int i = brackets; i < line.length(); i++) {
            char charAt = line.charAt(i);
            String charStr = String.valueOf(charAt);
            float charWidth = Layout.getDesiredWidth(charStr, getPaint());
            canvas.drawText(charStr, startDrawX, baseline, getPaint());
            startDrawX += charWidth + spaceWidth;
        }
    }

    private boolean isIndented(int lineStartIndex, String line) {
        // More than three characters are required, so a line of exactly two spaces plus one
        // character is drawn without the indent step.
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    private boolean isSoftWrapped(String line) {
        // A line ending in '\n' is a hard break; null or empty lines also count as not wrapped, so
        // they are never justified.
        return !(line == null || line.length() == 0 || line.charAt(line.length() - 1) == '\n');
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // 画笔尤其不能删
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        viewWidth = getMeasuredWidth();
        String text = getText().toString();

        // 首行基线位置
        baseline = 0 + (int) getTextSize();

        Layout layout = getLayout();
        if (layout == null) {
            return;
        }

        Paint.FontMetrics fm = paint.getFontMetrics();
        // Line height example: descent - ascent of 20.4 rounds up to 21; with multiplier 1.2 and
        // add 0, that gives 25.2, truncated to 25 px per line.
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStartIndex = layout.getLineStart(i);
            int lineEndIndex = layout.getLineEnd(i);
            // Measured over the full wrapped line, including any trailing spaces the wrap left, so
            // those count toward the width being stretched.
            float lineWidth = Layout.getDesiredWidth(text, lineStartIndex, lineEndIndex, getPaint());
            String lineText = text.substring(lineStartIndex, lineEndIndex);
            // The last line and lines ending in a newline stay left-aligned, as in ordinary
            // justified paragraphs.
            if (isSoftWrapped(lineText) && i < layout.getLineCount() - 1) {
                drawJustifiedLine(canvas, lineStartIndex, lineText, lineWidth);
            } else {
                canvas.drawText(lineText, 0, baseline, paint);
            }

            baseline += textHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
