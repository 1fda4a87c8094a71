/*
 * Butter Knife view binding for the message notice fragment. On construction it looks up nine
 * views in the given root by id and assigns them to the fragment's fields, and a view that is
 * missing or of the wrong type fails the lookup with the field name. unbind sets those fields back
 * to null and can only be called once.
 */
package com.raldavan.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

/**
 * Holds the fragment until unbind, which drops the reference.
 */
public class MessageNoticeFragment_ViewBinding implements Unbinder {
    private MessageNoticeFragment target;

    @UiThread
    public MessageNoticeFragment_ViewBinding(MessageNoticeFragment target, View source) {
        this.target = target;

        // The string names the field in the error raised when the id is missing or has a different
        // view type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'mRecyclerView'", RecyclerView.class);
        target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.base_messgae_content_container, "field 'mContentContainer'", LinearLayout.class);
        target.mEditContainer = Utils.findRequiredViewAsType(source, R.id.base_messgae_edit_container, "field 'mEditContainer'", RelativeLayout.class);
        target.mAllCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_message_all, "field 'mAllCheckBox'", AppCompatCheckBox.class);
        target.mDeleteTv = Utils.findRequiredViewAsType(source, R.id.tv_message_delete, "field 'mDeleteTv'", TextView.class);
        target.mReadTv = Utils.findRequiredViewAsType(source, R.id.tv_message_read, "field 'mReadTv'", TextView.class);
        target.mErrorContainer = Utils.findRequiredViewAsType(source, R.id.base_messgae_error_container, "field 'mErrorContainer'", LinearLayout.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.base_message_takeview, "field 'mErrorLayout'", RelativeLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.message_swiperefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MessageNoticeFragment target = this.target;
        // A second unbind throws, because the target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be freed while the fragment lives on, so fragment code
        // that runs afterwards must null-check them, as onInvisible does.
        target.mRecyclerView = null;
        target.mContentContainer = null;
        target.mEditContainer = null;
        target.mAllCheckBox = null;
        target.mDeleteTv = null;
        target.mReadTv = null;
        target.mErrorContainer = null;
        target.mErrorLayout = null;
        target.mSwipeRefreshLayout = null;
    }
}
