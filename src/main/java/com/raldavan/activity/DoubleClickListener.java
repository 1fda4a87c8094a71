/*
 * Tells single taps from double taps on one view. The first tap clears isFirstClick and starts a
 * DelayedSingleClickThread. A second tap before that thread wakes sets the flag back, reports
 * OnDoubleClick at once, and so keeps the thread silent. Otherwise the thread's message reaches
 * the WeakHandler, whose callback reports OnSingleClick.
 */
package com.raldavan.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.badoo.mobile.util.WeakHandler;
import com.raldavan.business.ClickListener;

class DoubleClickListener implements View.OnClickListener {
    private static final int DOUBLE_CLICK_INTERVAL = 250;

    final ClickListener listener;
    boolean isFirstClick;
    final WeakHandler handler;
    DoubleClickListener(ClickListener listenter) {
        this.listener = listenter;
        isFirstClick = true;
        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                listener
                        .OnSingleClick((View) msg.obj);
                return false;
            }
        });
    }

    @Override
    public void onClick(View view)
    {

        if(isFirstClick) {
            isFirstClick = false;
            new DelayedSingleClickThread(this, view).start();
        } else {
            isFirstClick = true;
            listener.OnDoubleClick(view);
        }
    }

}
