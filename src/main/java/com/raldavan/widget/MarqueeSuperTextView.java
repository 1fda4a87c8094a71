/*
 * Scrolls a string leftward, one pixel every 30 ms, drawn on top of the normal text view content.
 * After it moves past its width plus 100 px, it jumps back and pauses two seconds. A handler
 * message with what 0 drives the loop: each message moves the offset, invalidates, and posts the
 * next message unless the view is detached. setText(String) measures the string and restarts the
 * loop, attaching restarts it, and detaching cancels it.
 */
package com.raldavan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 无限循环滚动的文字
 */

public class MarqueeSuperTextView extends AppCompatTextView {

    private float scrollOffset;

    private float textWidth;

    private String text;

    private boolean detached;

    private final Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // With a text width of 200, the offset resets once it passes -300, that is after
                // 301 one-pixel steps of roughly 30 ms each.
                if (Math.abs(scrollOffset) > textWidth + 100) {
                    scrollOffset = 0;
                    invalidate();
                    if (!detached) sendEmptyMessageDelayed(0, 2000);
                } else {
                    scrollOffset -= 1;
                    invalidate();
                    if (!detached) sendEmptyMessageDelayed(0, 30);
                }
            }
            super.handleMessage(msg);
        }
    };


    public MarqueeSuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        // Pending messages are removed before posting, so only one chain runs and the scroll speed
        // never doubles.
        if (scrollHandler.hasMessages(0)) scrollHandler.removeMessages(0);
        if (!TextUtils.isEmpty(text)) scrollHandler.sendEmptyMessageDelayed(0, 2000);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        if (scrollHandler.hasMessages(0)) scrollHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text)) canvas.drawText(text, scrollOffset, 38, getPaint());
    }

    public void setText(String text) {
        this.text = text;
        // Width is taken from the paint at this moment; later size changes are not re-measured
        // until the next call.
        textWidth = getPaint().measureText(this.text);
        if (scrollHandler.hasMessages(0)) scrollHandler.removeMessages(0);
        scrollHandler.sendEmptyMessageDelayed(0, 2000);
    }
}
