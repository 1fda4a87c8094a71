/*
 * Adds swipe-to-finish on top of the navigation bar activity. A SwipeBackHelper is created after
 * the parent onCreate has built the content, and it is given onPostCreate. The SwipeBackHost
 * methods then delegate to its SwipeBackLayout, so they need onCreate to have finished.
 */
package com.raldavan.base;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import com.raldavan.widget.swipeback.SwipeBackHelper;
import com.raldavan.widget.swipeback.SwipeBackHost;
import com.raldavan.widget.swipeback.SwipeBackLayout;
import com.raldavan.widget.swipeback.SwipeBackUtils;

/**
 * 封装一个支持滑动退出的Activity.
 */
public abstract class BaseSwipeBackActivity extends BaseNavActivity implements SwipeBackHost {

    private SwipeBackHelper swipeHelper;

    @Override
    public View findViewById(int id) {
        // During super.onCreate swipeHelper is still null, so lookups there search only the normal
        // view tree. Afterwards, an id not found there is looked up through the helper.
        View view = super.findViewById(id);
        if(view == null && swipeHelper != null){
            return swipeHelper.findViewById(id);
        }
        return view;
    }

    @Override
    public void setSwipeGestureEnabled(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeHelper.getSwipeBackLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only after super.onCreate, so the content view the helper works with already
        // exists.
        swipeHelper = new SwipeBackHelper(this);
        swipeHelper.onActivityCreate();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.onPostCreate();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // The platform forwards this overload to onPostCreate(Bundle), which attaches the helper.
        super.onPostCreate(savedInstanceState, persistentState);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is converted to translucent before the layout starts scrolling the content
        // off screen to finish the activity.
        SwipeBackUtils.convertToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
