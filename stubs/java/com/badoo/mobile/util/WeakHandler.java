// Stand-in for android-weak-handler (com.badoo.mobile.util.WeakHandler), not served by any registry: a Handler
// wrapper that holds posted Runnables only weakly, so a pending post does not keep its owner alive.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WeakHandler {

    /** Strong references to the posted runnables, kept as long as the WeakHandler itself lives. */
    private final Map<Runnable, WeakRunnable> runnables = Collections.synchronizedMap(new HashMap<Runnable, WeakRunnable>());
    private final Handler handler;

    public WeakHandler() {
        handler = new Handler();
    }

    public WeakHandler(Handler.Callback callback) {
        handler = new Handler(callback);
    }

    public WeakHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public WeakHandler(Looper looper, Handler.Callback callback) {
        handler = new Handler(looper, callback);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrap(r), delayMillis);
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    private WeakRunnable wrap(Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        WeakRunnable weak = new WeakRunnable(r, this);
        runnables.put(r, weak);
        return weak;
    }

    private static final class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> delegate;
        private final WeakReference<WeakHandler> owner;

        WeakRunnable(Runnable delegate, WeakHandler owner) {
            this.delegate = new WeakReference<>(delegate);
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            Runnable r = delegate.get();
            WeakHandler h = owner.get();
            if (h != null && r != null) {
                h.runnables.remove(r);
            }
            if (r != null) {
                r.run();
            }
        }
    }
}
