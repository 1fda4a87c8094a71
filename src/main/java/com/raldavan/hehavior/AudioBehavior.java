/*
 * Animates a CoordinatorLayout child from the scroll position of a nested-scrolling target.
 * onStartNestedScroll accepts only vertical scrolls. Each onNestedPreScroll then reads the
 * target's scrollY rather than dy, and maps it to three stages: the top margin shrinks, then the
 * bottom margin, then the child scales down from its top centre. Thresholds come from the int
 * constructor or setThresholds. The XML constructor leaves both at zero, which holds margins at 0
 * and scale at 1. Nothing is written to consumed.
 */
package com.raldavan.hehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.raldavan.utils.AppLog;

public class AudioBehavior extends CoordinatorLayout.Behavior<View> {

  private int collapseHeight;
  private int scaleRange;

  public AudioBehavior(int collapseHeight, int scaleRange) {
    this.collapseHeight = collapseHeight;
    this.scaleRange = scaleRange;
  }

  public void setThresholds(int collapseHeight, int scaleRange) {
    this.collapseHeight = collapseHeight;
    this.scaleRange = scaleRange;
  }

  @Override
  public void onNestedPreScroll(
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull View child,
      @NonNull View target,
      int dx,
      int dy,
      @NonNull int[] consumed) {
    // Clamped to 0..2*collapseHeight+scaleRange. With collapseHeight 100 and scaleRange 50:
    // scrollY 40 gives top margin 60 and bottom 100; 150 gives top 0 and bottom 50; 225 gives
    // scale (50-25)/50 = 0.5; 300 clamps to 250, giving scale 0.
    int dyInt = Math.max(0, Math.min(target.getScrollY(), collapseHeight * 2 + scaleRange));
    AppLog.logError("hebavior Pre dy: " + dyInt);

    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
    if (dyInt >= 0 && dyInt <= collapseHeight) {
      lp.setMargins(0, collapseHeight - dyInt, 0, collapseHeight);
      child.setLayoutParams(lp);
      child.setScaleX(1f);
      child.setScaleY(1f);
    } else if (dyInt > 0 && dyInt > collapseHeight && dyInt <= collapseHeight * 2) {
      lp.setMargins(0, 0, 0, collapseHeight * 2 - dyInt);
      child.setLayoutParams(lp);
      child.setScaleX(1f);
      child.setScaleY(1f);
    } else if (dyInt > collapseHeight * 2 && dyInt <= collapseHeight * 2 + scaleRange) {
      if (lp.topMargin != 0 || lp.bottomMargin != 0) {
        lp.setMargins(0, 0, 0, 0);
        child.setLayoutParams(lp);
      }
      child.setPivotX(child.getWidth() / 2);
      child.setPivotY(0f);
      child.setScaleX((scaleRange - (dyInt - collapseHeight * 2)) * 1f / scaleRange);
      child.setScaleY((scaleRange - (dyInt - collapseHeight * 2)) * 1f / scaleRange);
    }
  }

  @Override
  public boolean onStartNestedScroll(
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull View child,
      @NonNull View directTargetChild,
      @NonNull View target,
      int axes) {
    return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
  }

  public AudioBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
