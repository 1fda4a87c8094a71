package com.raldavan.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.ImageViewCompat;

/**
 * View styling helpers: rounded backgrounds and colour tints.
 */
public class ViewUtils {

    /** Rounds the corners of the view's background (keeping its colour). */
    public static void setCornerRadius(View view, int radius) {
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setCornerRadius(radius);
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        if (background instanceof ColorDrawable) {
            drawable.setColor(((ColorDrawable) background).getColor());
        }
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /**
     * Tints a view with a colour: the image of an ImageView, the box of a CompoundButton (with
     * setButtonTint) or the text of a TextView. withColor gives the pressed colour; with
     * setDefaultColor and enable the colour shows only while the view is selected and the default
     * colour otherwise.
     */
    public static class ImageTintBuilder {
        private final View view;
        private final int color;
        private int pressedColor;
        private int defaultColor;
        private boolean selectable;
        private boolean buttonTint;

        public ImageTintBuilder(View view, String color) {
            this.view = view;
            this.color = Color.parseColor(color);
            this.pressedColor = this.color;
            this.defaultColor = this.color;
        }

        public ImageTintBuilder withColor(String pressedColor) {
            this.pressedColor = Color.parseColor(pressedColor);
            return this;
        }

        public ImageTintBuilder setDefaultColor(int defaultColor) {
            this.defaultColor = defaultColor;
            return this;
        }

        public ImageTintBuilder enable() {
            this.selectable = true;
            return this;
        }

        public ImageTintBuilder setButtonTint() {
            this.buttonTint = true;
            return this;
        }

        public ImageTintBuilder build() {
            return this;
        }

        public void apply() {
            ColorStateList tint = new ColorStateList(
                    new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                    new int[]{pressedColor, color, selectable ? defaultColor : color});
            if (buttonTint && view instanceof CompoundButton) {
                CompoundButtonCompat.setButtonTintList((CompoundButton) view, tint);
            } else if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, tint);
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(tint);
            }
        }
    }
}
