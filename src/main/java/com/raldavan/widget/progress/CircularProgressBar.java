/*
 * Builds an indeterminate ProgressBar whose spinner is a CircularProgressDrawable. Its defaults
 * come from resources and can be overridden by XML or theme attributes. The constructor gathers
 * colour, stroke width, speeds and sweep angles and hands them to the drawable's builder; the stop
 * methods later fetch that drawable again and throw if it has been replaced.
 */
package com.raldavan.widget.progress;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import cn.com.teldadex.R;

public class CircularProgressBar extends ProgressBar {
    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        // Defaults to the cpbStyle theme attribute, so a theme can style bars without per-view
        // attributes.
        this(context, attrs, R.attr.cpbStyle);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout editor gets a drawable built without reading any resources or attributes, and
        // the rest of the setup is skipped.
        if (isInEditMode()) {
            setIndeterminateDrawable(new CircularProgressDrawable.Builder(context, true).build());
            return;
        }

        Resources res = context.getResources();

        int color = res.getColor(R.color.cpb_default_color);
        float strokeWidth = res.getDimension(R.dimen.cpb_default_stroke_width);
        // Speeds are kept as string resources and parsed here; a non-numeric value throws
        // NumberFormatException and the bar cannot be created.
        float sweepSpeed = Float.parseFloat(res.getString(R.string.cpb_default_sweep_speed));
        float rotationSpeed = Float.parseFloat(res.getString(R.string.cpb_default_rotation_speed));
        int colorsId = 0;
        int minSweepAngle = res.getInteger(R.integer.cpb_default_min_sweep_angle);
        int maxSweepAngle = res.getInteger(R.integer.cpb_default_max_sweep_angle);

        // Attribute values override the resource defaults read above. Because defStyle is passed
        // as the default style, they may come from the view's XML or from the theme style.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CircularProgressBar, defStyle, 0);
        color = a.getColor(R.styleable.CircularProgressBar_cpb_color, color);
        strokeWidth = a.getDimension(R.styleable.CircularProgressBar_cpb_stroke_width,
                strokeWidth);
        sweepSpeed = a.getFloat(R.styleable.CircularProgressBar_cpb_sweep_speed, sweepSpeed);
        rotationSpeed = a.getFloat(R.styleable.CircularProgressBar_cpb_rotation_speed,
                rotationSpeed);
        colorsId = a.getResourceId(R.styleable.CircularProgressBar_cpb_colors, 0);
        minSweepAngle = a.getInteger(R.styleable.CircularProgressBar_cpb_min_sweep_angle,
                minSweepAngle);
        maxSweepAngle = a.getInteger(R.styleable.CircularProgressBar_cpb_max_sweep_angle,
                maxSweepAngle);
        // Recycled once every value has been read; the TypedArray must not be used after this.
        a.recycle();

        int[] colors = null;
        if (colorsId != 0) {
            colors = res.getIntArray(colorsId);
        }

        CircularProgressDrawable.Builder builder = new CircularProgressDrawable.Builder(context)
                .sweepSpeed(sweepSpeed)
                .rotationSpeed(rotationSpeed)
                .strokeWidth(strokeWidth)
                .minSweepAngle(minSweepAngle)
                .maxSweepAngle(maxSweepAngle);

        // A non-empty colour array takes precedence. For example, cpb_colors pointing at a
        // three-entry int array gives three colours and cpb_color is ignored, while an empty array
        // falls back to the single colour.
        if (colors != null && colors.length > 0) {
            builder.colors(colors);
        } else {
            builder.color(color);
        }

        setIndeterminateDrawable(builder.build());
    }

    private CircularProgressDrawable checkIndeterminateDrawable() {
        Drawable drawable = getIndeterminateDrawable();
        // Throws if setIndeterminateDrawable has since put a different drawable, or null, in its
        // place.
        if (drawable == null || !(drawable instanceof CircularProgressDrawable)) {
            throw new RuntimeException("The drawable is not a CircularProgressDrawable");
        }
        return (CircularProgressDrawable) drawable;
    }

    public void progressiveStop() {
        checkIndeterminateDrawable().progressiveStop();
    }

    public void progressiveStop(CircularProgressDrawable.OnEndListener listener) {
        checkIndeterminateDrawable().progressiveStop(listener);
    }
}
