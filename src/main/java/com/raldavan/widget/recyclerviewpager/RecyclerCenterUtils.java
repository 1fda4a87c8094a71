/*
 * Finds which attached child of a RecyclerView covers the RecyclerView's midpoint on screen along
 * one axis. Each find and position method walks the children in child-index order and stops at the
 * first child that isHorizontallyCentered or isVerticallyCentered accepts. When two children both
 * touch the midpoint, the one with the lower index wins. The checks compare absolute screen
 * coordinates from getLocationOnScreen, so the result follows the current scroll.
 */
package com.raldavan.widget.recyclerviewpager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 判断view是否在中央的工具类
 */
public class RecyclerCenterUtils {

    public RecyclerCenterUtils() {

    }

    /**
     * @param recyclerView 水平RecyclerView
     * @return 获得中央的view
     */
    public static View findHorizontalCenterView(RecyclerView recyclerView) {
        // Stays null when the RecyclerView has no children or when no child covers the middle x.
        View returnView = null;

        int count = recyclerView.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                boolean isCenter = isHorizontallyCentered(recyclerView, child);
                if (isCenter) {
                    returnView = child;
                    break;
                }
            }
        }
        return returnView;
    }


    /**
     * Returns the adapter position of the first centered child, or the current child count when no
     * child is centered; for example, with 3 attached children and no match it returns 3.
     */
    public static int getHorizontalCenterPosition(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        // 未找到中央的view时返回子view数量
        int childAdapterPosition = count;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                boolean isCenter = isHorizontallyCentered(recyclerView, child);
                if (isCenter) {
                    childAdapterPosition = recyclerView.getChildAdapterPosition(child);
                    break;
                }
            }
        }

        return childAdapterPosition;
    }



    /**
     * @param recyclerView 竖直RecyclerView
     * @return 获得中央的view
     */
    public static View findVerticalCenterView(RecyclerView recyclerView) {
        // Vertical counterpart of findHorizontalCenterView; it returns null when no child covers
        // the middle y.
        View returnView = null;

        int count = recyclerView.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);

                boolean isCenter = isVerticallyCentered(recyclerView, child);
                if (isCenter) {
                    returnView = child;
                    break;
                }
            }
        }
        return returnView;
    }

    /**
     * Uses the same fallback as the horizontal version: it returns the child count when no child
     * covers the middle y.
     */
    public static int getVerticalCenterPosition(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        // 未找到中央的view时返回子view数量
        int childAdapterPosition = count;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);

                boolean isCenter = isVerticallyCentered(recyclerView, child);
                if (isCenter) {
                    childAdapterPosition = recyclerView.getChildAdapterPosition(child);
                    break;
                }
            }
        }

        return childAdapterPosition;
    }

    /**
     * The midpoint uses integer division and both edges are inclusive. For a RecyclerView at
     * screen x 0 with width 1081, the center is 540, so a child at x 300 with width 240 (ending at
     * 540) counts, and so does a child starting at 540.
     */
    public static boolean isHorizontallyCentered(RecyclerView recyclerView, View view) {
        int count = recyclerView.getChildCount();
        boolean isCentered = false;
        int[] location = new int[2];
        int[] location1 = new int[2];
        recyclerView.getLocationOnScreen(location);
        final int recyclerCenterX = location[0] + recyclerView.getWidth() / 2;

        // With no attached children the result is false, and the view is never measured.
        if (count > 0) {
            view.getLocationOnScreen(location1);
            int viewX = location1[0];
            isCentered = (viewX <= recyclerCenterX) && (viewX + view.getWidth() >= recyclerCenterX);
        }

        return isCentered;
    }

    public static boolean isVerticallyCentered(RecyclerView recyclerView, View view) {
        int count = recyclerView.getChildCount();
        boolean isCentered = false;
        int[] location = new int[2];
        int[] location1 = new int[2];
        recyclerView.getLocationOnScreen(location);
        // Same inclusive test as the horizontal check, but using screen y and height.
        final int recyclerCenterY = location[1] + recyclerView.getHeight() / 2;

        if (count > 0) {
            view.getLocationOnScreen(location1);
            int viewY = location1[1];
            isCentered = (viewY <= recyclerCenterY) && (viewY + view.getHeight() >= recyclerCenterY);
        }

        return isCentered;
    }


}
