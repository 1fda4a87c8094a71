/*
 * Waits 250 ms after a first tap, then, if no second tap has set the owning DoubleClickListener's
 * isFirstClick flag back to true, resets that flag and sends the tapped view through the
 * listener's handler as a single click. An interrupt only prints its stack trace, and the check
 * still runs.
 */
package com.raldavan.activity;

import android.os.Message;
import android.view.View;

  class DelayedSingleClickThread extends  Thread {
      final View view;
        DelayedSingleClickThread(DoubleClickListener doubleClickListener, View view) {
            this.outer = doubleClickListener;
            this.view = view;
        }
    final DoubleClickListener outer;

        @Override
        public void run()
        {
            try
            {
                sleep(250);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
            if(!outer.isFirstClick) {
                outer.isFirstClick = true;

                Message msg = new Message();
                msg.obj = view;
                outer.handler.sendMessage(msg);
            }
        }
    }
