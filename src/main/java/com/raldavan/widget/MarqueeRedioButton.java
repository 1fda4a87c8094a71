/*
 * Radio button that always reports itself focused, so a marquee ellipsis set on it keeps scrolling
 * even when another view holds the real focus.
 */
package com.raldavan.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class MarqueeRedioButton extends AppCompatRadioButton {


    public MarqueeRedioButton(Context context) {
        super(context);
    }

    public MarqueeRedioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeRedioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean isFocused() {
        return true;
    }
}
