/*
 * Snaps a list so the chosen item's leading edge lines up with the start of the padded area.
 * findSnapView chooses that item through findStartView, and calculateDistanceToFinalSnap returns
 * how far to scroll to it. Both use one horizontal OrientationHelper, created lazily and kept in
 * the field.
 */
package com.raldavan.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public class StartSnapHelper extends LinearSnapHelper {
    private OrientationHelper orientationHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(
            RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] outDist = new int[2];
        // Only the x distance is set, and index 1 keeps its default of 0. A manager that cannot
        // scroll horizontally gets 0 for both.
        if (layoutManager.canScrollHorizontally()) {
            outDist[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            outDist[0] = 0;
        }
        return outDist;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // The horizontal helper is used whatever the manager's orientation.
        return findStartView(layoutManager, getHorizontalHelper(layoutManager));
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // Built from the first manager passed and reused on every later call.
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return orientationHelper;
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        // A view with decorated start 40 and start padding 16 gives 24, so the list scrolls by 24
        // pixels.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private View findStartView(RecyclerView.LayoutManager layoutManager,
                               OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            int firstChildPosition;
            int lastChildPosition;

            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            firstChildPosition = linearManager.findFirstVisibleItemPosition();
            lastChildPosition = linearManager.findLastVisibleItemPosition();

            if (firstChildPosition == RecyclerView.NO_POSITION) {
                return null;
            }

            // When the last item is visible, even partly, it is chosen so the end of the list can
            // be reached.
            if (lastChildPosition == layoutManager.getItemCount() - 1) {
                return layoutManager.findViewByPosition(lastChildPosition);
            } else {
                View firstChildView = layoutManager.findViewByPosition(firstChildPosition);
                // Otherwise the first visible child is kept when its decorated end is positive and at
                // least half its decorated measurement; if not, the next position is used.
                int visibleWidth = helper.getDecoratedEnd(firstChildView);
                // With a decorated end of 30 and a measurement of 100, half is 50, so the next
                // position is chosen.
                int halfChildWidth = helper.getDecoratedMeasurement(firstChildView) / 2;
                if (visibleWidth >= halfChildWidth && visibleWidth > 0) {
                    return firstChildView;
                } else {
                    return layoutManager.findViewByPosition(firstChildPosition + 1);
                }
            }
        }
        // Layout managers other than LinearLayoutManager get LinearSnapHelper's own choice.
        return super.findSnapView(layoutManager);
    }
}
