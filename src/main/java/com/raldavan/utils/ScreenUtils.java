package com.raldavan.utils;

import android.content.Context;

/**
 * Screen size conversions.
 */
public class ScreenUtils {

    /** dp to pixels of the device's density, rounded. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
