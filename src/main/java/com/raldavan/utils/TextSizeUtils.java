package com.raldavan.utils;

import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

public class TextSizeUtils {
    /**
     * Lowers the size 1 px at a time until the text fits targetWidth minus padding and a 10 px
     * margin. The size is never raised. A copy of the paint is measured, so the view only changes
     * at the end.
     */
    public static void shrinkTextToFit(TextView textView, int targetWidth, String text) {
        int textPadding = textView.getPaddingLeft() + textView.getPaddingRight();
        int allowedTextViewWidth = targetWidth - textPadding - 10;
        if (allowedTextViewWidth <= 0) {
            return;
        }

        // at first grab the text size from the TextView and put it on the Paint object
        TextPaint paint = new TextPaint(textView.getPaint());

        // start from the current text size
        float textSizePixels = paint.getTextSize();

        // shrink the text size until the text fits the allowed width
        while (paint.measureText(text) > allowedTextViewWidth) {
            textSizePixels -= 1.0f;
            paint.setTextSize(textSizePixels);
        }

        // Pixel units are used because the size came from the Paint, which works in pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePixels);
    }

}
