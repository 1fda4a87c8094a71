/*
 * Swaps views in and out of the exact slot a target view holds in its parent. The parent, slot
 * index and layout params are captured lazily on the first setCurrentView, so the target must be
 * attached by then, or reachable from a root that has a content container. Later swaps reuse that
 * saved state.
 */
package com.raldavan.widget.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

final class ViewLoadingTarget implements LoadingTarget {

    private final View targetView;

    private ViewGroup parentView;
    private int childIndex;
    private ViewGroup.LayoutParams layoutParams;
    private View currentView;

    public ViewLoadingTarget(View targetView) {
        this.targetView = targetView ;
    }

    private void saveOriginalState() {
        layoutParams = targetView.getLayoutParams();

        // 没有父View时，改用根View的content容器
        if (targetView.getParent() != null) {
            parentView = (ViewGroup) targetView.getParent();
        } else {
            parentView = (ViewGroup) targetView.getRootView().findViewById(android.R.id.content);
        }

        // Finds the target's position so that replacements go into the same slot.
        final int count = parentView.getChildCount();
        for (int i = 0; i < count; i++) {
            if (targetView == parentView.getChildAt(i)) {
                childIndex = i;
                break;
            }
        }

        currentView = targetView;
    }

    @Override
    public Context getContext() {
        return targetView.getContext();
    }

    @Override
    public View inflateView(int layoutId) {
        // Inflating with no root drops the layout's own root params; setCurrentView supplies the
        // target's saved params instead.
        return LayoutInflater.from(targetView.getContext()).inflate(layoutId, null);
    }

    @Override
    public void restoreOriginal() {
        setCurrentView(targetView);
    }

    @Override
    public void setCurrentView(View currentView) {
        if (parentView == null) {
            saveOriginalState();
        }

        this.currentView = currentView;

        // Skips the swap when this view already sits in the slot, so restoring twice or showing
        // the same view again does nothing.
        if (parentView.getChildAt(childIndex) != currentView) {
            ViewParent parent = currentView.getParent();
            // A view can have only one parent, so it is detached first; otherwise addView would
            // throw.
            if (parent != null) ((ViewGroup) parent).removeView(currentView);

            parentView.removeViewAt(childIndex);
            parentView.addView(currentView, childIndex, layoutParams);
        }
    }

    @Override
    public View getCurrentView() {
        return currentView;
    }

    @Override
    public View getView() {
        return targetView;
    }
}
