/*
 * Keeps maxTextSize as the largest allowed size. On each text change, width change or outside size
 * change, it tries sizes from that maximum downward one pixel at a time until the text fits, then
 * applies the result in pixels. The fitting flag marks that internal resize so setTextSize does
 * not record it as the new maximum.
 */
package com.raldavan.widget.fitauto;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shrinks its text size until the text fits its width within its line limit (one
 * line when no limit is set). The size never drops below 8sp and never grows past the size set in
 * the layout.
 */
public class AutofitTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE_SP = 8f;

    private float maxTextSize;
    private boolean fitting;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Taken after the super constructor has applied the layout's textSize, so it is the
        // ceiling for every fit.
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!fitting) {
            maxTextSize = getTextSize();
            refitText();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width matters to the fit, so height-only changes skip it.
        if (w != oldw) {
            refitText();
        }
    }

    private void refitText() {
        // Called from the super constructor too, before maxTextSize is known.
        if (maxTextSize <= 0) {
            return;
        }
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence text = getText();
        if (width <= 0 || text == null || text.length() == 0) {
            return;
        }
        // No limit (Integer.MAX_VALUE) or a non-positive value means one line.
        int maxLines = getMaxLines() == Integer.MAX_VALUE || getMaxLines() <= 0 ? 1 : getMaxLines();
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // Example: a 42 px maximum at density 3 gives a 24 px floor; the loop tries 42, 41, ...
        // and stops at the first size that fits, or once size reaches 24.
        while (size > minSize) {
            paint.setTextSize(size);
            if (fits(text, paint, width, maxLines)) {
                break;
            }
            size -= 1f;
        }
        // One-pixel steps can overshoot a fractional floor, for example a 21.5 px floor reached by
        // stepping from 22 to 21, so the result is clamped back up.
        size = Math.max(size, minSize);
        if (size != getTextSize()) {
            fitting = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            fitting = false;
        }
    }

    private static boolean fits(CharSequence text, TextPaint paint, int width, int maxLines) {
        if (maxLines == 1) {
            // A single line is checked by its raw text width, with no wrapping.
            return paint.measureText(text, 0, text.length()) <= width;
        }
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(true)
                .build();
        return layout.getLineCount() <= maxLines;
    }
}
