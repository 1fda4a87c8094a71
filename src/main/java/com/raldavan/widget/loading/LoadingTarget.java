/*
 * Declares what LoadingManager needs from a container: a context, layout inflation, and a way to
 * swap the shown view or restore the original.
 */
package com.raldavan.widget.loading;

import android.content.Context;
import android.view.View;

/**
 * 加载目标，通过实现LoadingTarget以实现不同容器都能使用LoadingManager
 */
public interface LoadingTarget {
    Context getContext();

    View inflateView(int layoutId);

    void restoreOriginal();

    void setCurrentView(View currentView);

    View getCurrentView();

    View getView();
}
