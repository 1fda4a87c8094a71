/*
 * Connects UserTagActivity's view fields to the views in its layout. Each of the six fields is
 * looked up by id as a required view of the expected type. unbind sets every field back to null
 * and clears its reference to the activity, so it can run only once.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public class UserTagActivity_ViewBinding implements Unbinder {
    private UserTagActivity target;

    @UiThread
    public UserTagActivity_ViewBinding(UserTagActivity target) {
        // The window's decor view is used as the search root, so the activity's content must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserTagActivity_ViewBinding(UserTagActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view has another type; the
        // quoted field name is used in that error.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srf_Layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.deleteVew = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'deleteVew'", ImageView.class);
        target.deleteOkVew = Utils.findRequiredViewAsType(source, R.id.tv_delete_ok, "field 'deleteOkVew'", TextView.class);
        target.tagRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_tag, "field 'tagRecyclerView'", RecyclerView.class);
        target.tagAddView = Utils.findRequiredViewAsType(source, R.id.tv_tag_add, "field 'tagAddView'", TextView.class);
        target.tagAllRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_tag_all, "field 'tagAllRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserTagActivity target = this.target;
        // A second unbind call fails here, because the target reference was already cleared by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.deleteVew = null;
        target.deleteOkVew = null;
        target.tagRecyclerView = null;
        target.tagAddView = null;
        target.tagAllRecyclerView = null;
    }
}
