/*
 * Builds a TaskNoticeDialog for the current activity, puts it in DialogQueueHolder's normal queue,
 * and closes it 1.5 s after it appears, then calls the optional DismissCallback. A controller
 * keeps only its latest dialog and callback.
 */
package com.raldavan.dialog;

import android.content.DialogInterface;
import android.os.Handler;

import com.raldavan.config.AppHelper;
import com.raldavan.queue.DialogQueueHolder;
import com.raldavan.utils.AppLog;

/**
 * 加入队列中管理的dialog
 */
public class QueuedDialogController implements DialogInterface.OnShowListener {
    private TaskNoticeDialog dialog;
    private DismissCallback callback;

    public static QueuedDialogController create() {
        return new QueuedDialogController();
    }

    public void dismissDialog() {
        // The callback fires only if the dialog was showing when dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            if (callback != null) {
                callback.onComplete();
            }
        }
    }
    public <T> void show(T data) {
        show(data, null);

    }
    public <T> void show(T data, DismissCallback callback) {
        // Without a current activity context nothing is created, queued or stored, and the
        // callback never fires.
        if (AppHelper.mNowActivityContext != null) {
            dialog = new TaskNoticeDialog<>(AppHelper.mNowActivityContext, data);
            dialog.setOnShowListener(this);
            this.callback = callback;
            AppLog.logError("任务弹窗");
            DialogQueueHolder.getInstance().enqueueNormal(dialog);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The field is read when the delay ends, so a second show() on this controller within 1500
        // ms makes the timer close the newer dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                QueuedDialogController.this.dialog.setCanceledOnTouchOutside(true);
                dismissDialog();
            }
        }, 1500L);
    }
}
