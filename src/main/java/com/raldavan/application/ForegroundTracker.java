/*
 * Tracks whether any activity of the app is started by counting starts and stops, and relays
 * lifecycle events to registered listeners. The application registers the single instance for
 * activity lifecycle callbacks. onActivityStarted and onActivityStopped move startedCount, calling
 * onForeground when it rises from 0 to 1 and onBackground when it falls from 1 to 0. Create and
 * resume events go to every listener each time. Listeners sit in a copy-on-write list, so one can
 * add or remove itself inside a callback without breaking the loop in progress.
 */
package com.raldavan.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 前后台切换监听：应用注册它后，按已启动的 Activity 数判断前台/后台，并把切换和 Activity 的创建、恢复转给监听者
 */
public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    private static final ForegroundTracker INSTANCE = new ForegroundTracker();

    private final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Number of activities between onStart and onStop. A stop that arrives while the count is zero
     * is ignored, so the count never goes negative.
     */
    private int startedCount;

    public static ForegroundTracker getInstance() {
        return INSTANCE;
    }

    private ForegroundTracker() {
    }

    public void addListener(ForegroundListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    /**
     * 是否有 Activity 处于已启动（可见）状态
     */
    public boolean isForegroundState() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        for (ForegroundListener listener : listeners) {
            listener.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The post-increment compares the old value, so only the first start after a count of 0
        // notifies, for example at launch or on return from the background.
        if (startedCount++ == 0) {
            for (ForegroundListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        for (ForegroundListener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // With two started activities, the first stop leaves 1 and only the second stop fires
        // onBackground.
        if (startedCount > 0 && --startedCount == 0) {
            for (ForegroundListener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    /**
     * 监听者只需覆写关心的回调
     */
    public abstract static class ForegroundListener {
        public void onForeground() {
        }

        public void onBackground() {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityCreated(Activity activity) {
        }
    }
}
