/*
 * Turns color strings into ARGB ints, falling back to the theme color, and applies a color as a
 * tint to a view background or to a drawable.
 */
package com.raldavan.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;

import cn.com.teldadex.R;

import java.util.regex.Pattern;

public class ColorUtils {
    public static int parseColor(Context mContext,String colorStr) {
        // Fallback for any string that matches none of the three patterns, such as "#fff".
        int themeColor=mContext.getResources().getColor(R.color.theme_colorPrimary);
        if(Pattern.matches("#[a-f0-9A-F]{8}", colorStr)){
            // #a5a5a5a5
            themeColor = Color.parseColor(colorStr);
        }
        // Six bare hex digits get an opaque alpha, so "a5a5a5" becomes "#ffa5a5a5". The rewritten
        // string is nine characters long, so the next pattern does not match it again.
        if(Pattern.matches("[a-f0-9A-F]{6}", colorStr)){
            // a5a5a5
            colorStr = "#ff" + colorStr;
            themeColor = Color.parseColor(colorStr);
        }
        // "#a5a5a5" becomes "#ffa5a5a5" by putting ff after the hash.
        if(Pattern.matches("#[a-f0-9A-F]{6}", colorStr)){
            // #a5a5a5
            colorStr = colorStr.replace("#", "#ff");
            themeColor = Color.parseColor(colorStr);
        }
        return themeColor;
    }

    public static void setTint(View view, int color) {
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        ViewCompat.setBackgroundTintList(view, colorStateList);
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        // mutate keeps the tint off other drawables that share this one's state. Callers must use
        // the returned wrapper, not the original.
        Drawable wrappedDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable.mutate());
        androidx.core.graphics.drawable.DrawableCompat.setTintList(wrappedDrawable, colorStateList);
        return wrappedDrawable;
    }
}
