/*
 * Assigns each view field of VoiceDownloadedFragment from the inflated layout and clears them all
 * again in unbind. The constructor looks up every view as required, so a missing id or a wrong
 * view type fails at bind time rather than later. unbind may run only once per binding; a second
 * call throws because target is already null.
 */
package com.raldavan.voice.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public class VoiceDownloadedFragment_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind knows which fragment to clear; null means the bindings are already
     * cleared.
     */
    private VoiceDownloadedFragment target;

    @UiThread
    public VoiceDownloadedFragment_ViewBinding(VoiceDownloadedFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or its view is of another type;
        // the quoted text names the field in that failure.
        target.errorLl = Utils.findRequiredViewAsType(source, R.id.ll_neterror_container, "field 'errorLl'", LinearLayout.class);
        target.errorBtn = Utils.findRequiredViewAsType(source, R.id.btn_net_error, "field 'errorBtn'", Button.class);
        target.errorImgIv = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'errorImgIv'", ImageView.class);
        target.dataEmptyLl = Utils.findRequiredViewAsType(source, R.id.ll_dataempty_container, "field 'dataEmptyLl'", LinearLayout.class);
        target.dataEmptyBtn = Utils.findRequiredViewAsType(source, R.id.btn_data_empty, "field 'dataEmptyBtn'", Button.class);
        target.dataEmptyTv = Utils.findRequiredViewAsType(source, R.id.tv_data_empty, "field 'dataEmptyTv'", TextView.class);
        target.dataEmptyImgIv = Utils.findRequiredViewAsType(source, R.id.iv_data_empty, "field 'dataEmptyImgIv'", ImageView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_downloaded, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_download_sec_content, "field 'mFrameLayout'", FrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_downloaded, "field 'mRecyclerView'", RecyclerView.class);
        target.mNumTv = Utils.findRequiredViewAsType(source, R.id.tv_download_sec_num, "field 'mNumTv'", TextView.class);
        target.mDeleteTv = Utils.findRequiredViewAsType(source, R.id.tv_download_sec_delete, "field 'mDeleteTv'", TextView.class);
        target.mSortView = Utils.findRequiredViewAsType(source, R.id.ib_sort, "field 'mSortView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taken into a local before target is nulled, so a repeated call finds null and throws
        // instead of clearing twice.
        VoiceDownloadedFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping these references lets the fragment outlive its view hierarchy without holding
        // on to the views.
        target.errorLl = null;
        target.errorBtn = null;
        target.errorImgIv = null;
        target.dataEmptyLl = null;
        target.dataEmptyBtn = null;
        target.dataEmptyTv = null;
        target.dataEmptyImgIv = null;
        target.mSwipeRefreshLayout = null;
        target.mFrameLayout = null;
        target.mRecyclerView = null;
        target.mNumTv = null;
        target.mDeleteTv = null;
        target.mSortView = null;
    }
}
