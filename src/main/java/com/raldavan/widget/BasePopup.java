package com.raldavan.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.raldavan.base.BaseActivity;

/**
 * PopupWindow built from a layout. The content is inflated, set up (initView) and loaded
 * (loadData) on the first show, when the subclass is fully constructed; the layout root's width
 * and height are the popup's size. Outside taps and back close it.
 */
public abstract class BasePopup extends PopupWindow {

    protected final BaseActivity activity;
    private boolean contentReady;

    public BasePopup(@NonNull BaseActivity activity) {
        super(activity);
        this.activity = activity;
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is what lets outside taps and the back key dismiss a PopupWindow.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public abstract int getLayoutId();

    public abstract void loadData();

    public abstract void initView(View contentView);

    private void prepareContent() {
        if (contentReady) {
            return;
        }
        contentReady = true;
        // Inflated against a throwaway parent so the root's layout size is kept.
        View contentView = LayoutInflater.from(activity).inflate(getLayoutId(), new FrameLayout(activity), false);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        setWidth(lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        initView(contentView);
        loadData();
    }

    /**
     * Shows the popup below anchor.
     */
    public void show(View anchor) {
        prepareContent();
        showAsDropDown(anchor);
    }

    /**
     * Shows the popup in anchor's window at gravity (e.g. Gravity.BOTTOM for the bottom edge).
     */
    public void show(View anchor, int gravity) {
        prepareContent();
        showAtLocation(anchor, gravity, 0, 0);
    }
}
