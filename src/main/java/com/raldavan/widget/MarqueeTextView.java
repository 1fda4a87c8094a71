/*
 * Single-line text view with marquee ellipsis that always reports itself focused, so the marquee
 * runs without real focus. All constructors chain to the three-argument one, using the default
 * text view style.
 */
package com.raldavan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }


    @Override
    public boolean isFocused() {
        return true;
    }


}
