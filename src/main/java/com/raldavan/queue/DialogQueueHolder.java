/*
 * Shows dialogs one at a time in priority order. Callers put entries on a shared priority queue. A
 * worker thread takes the next entry, posts its show to the main thread, and blocks on the lock's
 * monitor until the dialog's dismissal notifies it. A second thread polls every 1.5 seconds and
 * wakes the worker when a dialog has run its show call but is no longer showing, so a missed
 * dismissal cannot stall the queue. getInstance creates the one queue lazily, which also starts
 * both threads.
 */
package com.raldavan.queue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.raldavan.utils.AppLog;

import dialogqueue.DialogEntry;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public class DialogQueueHolder {

    private static DialogQueue instance;

    public static DialogQueue getInstance() {
        if (instance == null) {
            synchronized (DialogQueueHolder.class) {
                if (instance == null) {
                    instance = new DialogQueue();
                }
            }
        }
        return instance;
    }

    public static class DialogQueue implements Runnable, DialogInterface.OnDismissListener {
        private final ReentrantLock lock = new ReentrantLock();
        private final PriorityBlockingQueue<DialogEntry> queue = new PriorityBlockingQueue<>();
        /**
         * This is true only while the worker waits, and the watchdog acts only then.
         */
        private boolean dialogShowing = false;
        private Dialog currentDialog;
        /**
         * Stays false until the main thread has run show() and everything show() posted. Without
         * this, the watchdog could treat a dialog that is not yet on screen as dismissed.
         */
        private volatile boolean showRan = false;
        Runnable timeoutChecker = new Runnable() {
            @Override
            public void run() {
                for (; ; ) {
                    SystemClock.sleep(1500);
                    if (dialogShowing && showRan && (currentDialog == null || !currentDialog.isShowing())) {
                        AppLog.logError("BlockingQueueManager#timeOut");

                        dialogShowing = false;
                        // synchronized(lock) uses the ReentrantLock object's plain monitor, the
                        // same one the worker waits on. The ReentrantLock itself is never locked.
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                }
            }
        };

        public DialogQueue() {
            //继承Runnable类，用thread进行包装，
            new Thread(this).start();
            new Thread(timeoutChecker).start();
        }
        //入队(非推荐)
        public void enqueueNormal(Dialog dialog) {
            AppLog.logError("非推荐内容弹窗"+dialog.toString());
            // Entries are ordered by DialogEntry's own comparison. This path always passes 1 as
            // the first argument.
            queue.put(new DialogEntry(1, dialog));
        }
        //入队（推荐）
        public void enqueueRecommended(DialogEntry dialog) {
            AppLog.logError("推荐内容弹窗"+dialog.toString());
            queue.put(dialog);
        }
        //从队列中取出，若队列为空则阻塞
        public DialogEntry takeNext() {
            try {
                return queue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            AppLog.logError("BlockingQueueManager##onDismiss");
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void run() {
            DialogEntry dg;
            while (true) {
                // An interrupted take yields null, which the loop skips before taking again.
                dg = takeNext();
                if (dg != null) {
                    currentDialog = dg.getDialog();
                    // This replaces any dismiss listener the dialog already had, since a Dialog
                    // holds only one.
                    currentDialog.setOnDismissListener(this);
                    // A dialog can only be shown from the main thread.
                    showRan = false;
                    final Dialog toShow = currentDialog;
                    final Handler main = new Handler(Looper.getMainLooper());
                    main.post(() -> {
                        try {
                            toShow.show();
                        } finally {
                            // GrayscaleDialog.show() only posts the real show; this runs after it.
                            main.post(() -> showRan = true);
                        }
                    });
                    AppLog.logError("弹窗"+currentDialog.toString());

                    synchronized (lock) {
                        try {
                            dialogShowing = true;
                            // wait releases the monitor. A notify from onDismiss or from the
                            // watchdog resumes the loop for the next entry.
                            lock.wait();
                            dialogShowing = false;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            lock.notify();
                            dialogShowing = false;
                        }
                    }

                }
            }
        }
    }


}
