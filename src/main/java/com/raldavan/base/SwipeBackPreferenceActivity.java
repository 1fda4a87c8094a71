/*
 * Adds swipe-to-go-back to a PreferenceActivity by delegating to a SwipeBackHelper that is created
 * in onCreate and called again in onPostCreate.
 */
package com.raldavan.base;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import com.raldavan.widget.swipeback.SwipeBackHelper;
import com.raldavan.widget.swipeback.SwipeBackHost;
import com.raldavan.widget.swipeback.SwipeBackLayout;

public class SwipeBackPreferenceActivity extends PreferenceActivity implements SwipeBackHost {
    
    private SwipeBackHelper swipeHelper;

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Falls back to the helper when the activity's own lookup finds nothing. During
        // super.onCreate the helper does not exist yet, so only the normal lookup runs.
        if (v == null && swipeHelper != null)
            return swipeHelper.findViewById(id);
        return v;
    }

    @Override
    public void setGestureEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Valid only after onCreate has created the helper.
        return swipeHelper.getSwipeBackLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeHelper = new SwipeBackHelper(this);
        swipeHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the base onPostCreate, continuing the helper setup begun by onActivityCreate.
        swipeHelper.onPostCreate();
    }

    @Override
    public void scrollToFinish() {
        getSwipeBackLayout().q();
    }

}
