/*
 * Snaps a RecyclerView so the child whose center lies nearest the middle of the visible area comes
 * to rest there. A first or last item that is fully visible is preferred instead, so both ends of
 * the list stay reachable. findSnapView picks the vertical or horizontal OrientationHelper, each
 * cached lazily in its field, and passes it to findCenterView, which measures every attached child
 * against the container center.
 */
package com.raldavan.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CenterSnapHelper extends LinearSnapHelper {
    @Nullable
    private OrientationHelper verticalHelper;

    @Nullable
    private OrientationHelper horizontalHelper;

    @Nullable
    private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        int center;
        // With clipping on, the center is the middle of the padded space: start padding 16 and
        // total space 400 give 216. Otherwise it is half the end coordinate, and padding is
        // ignored.
        if (layoutManager.getClipToPadding()) {
            center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            center = helper.getEnd() / 2;
        }
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            // A child at decorated start 100 with measurement 200 has center 200, which is 16 away
            // from 216. The strict less-than below keeps the earlier child on a tie.
            int childCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2;
            int absDistance = Math.abs(childCenter - center);

            /** if child center is closer than previous closest, set it as closest  **/
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        // The layout manager must be a LinearLayoutManager, since it is cast here without a check.
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int firstCompletelyVisibleItemPosition = manager.findFirstCompletelyVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();

        // When position 0 or the last item is completely visible, that item wins over the closest one, so
        // both ends of the list can be reached.
        if (firstCompletelyVisibleItemPosition == 0) {
            return layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
        }

        if (lastCompletelyVisibleItemPosition == layoutManager.getItemCount() - 1) {
            return layoutManager.findViewByPosition(lastCompletelyVisibleItemPosition);
        }

        return closestChild;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // The helper is created from the first layout manager passed and reused on later calls,
        // even if another manager is given.
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;

    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // A manager that scrolls both ways is treated as vertical, and one that scrolls neither
        // way gets no snap view.
        if (layoutManager.canScrollVertically()) {
            return findCenterView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
        }
        return null;
    }
}
