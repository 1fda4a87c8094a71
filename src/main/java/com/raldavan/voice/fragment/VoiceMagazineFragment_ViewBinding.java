/*
 * Generated ButterKnife binding that fills VoiceMagazineFragment's six @BindView fields from a
 * root view and clears them again on unbind. The constructor runs on the UI thread once the layout
 * is inflated, and unbind may be called only once per binding.
 */
package com.raldavan.voice.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class VoiceMagazineFragment_ViewBinding implements Unbinder {
    private VoiceMagazineFragment target;

    @UiThread
    public VoiceMagazineFragment_ViewBinding(VoiceMagazineFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is missing or the view has another
        // type, so the layout must contain all six ids.
        target.errorLl = Utils.findRequiredViewAsType(source, R.id.ll_neterror_container, "field 'errorLl'", LinearLayout.class);
        target.errorBtn = Utils.findRequiredViewAsType(source, R.id.btn_net_error, "field 'errorBtn'", Button.class);
        target.errorImgIv = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'errorImgIv'", ImageView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecycleCategoryView = Utils.findRequiredViewAsType(source, R.id.rlv_magazine_category, "field 'mRecycleCategoryView'", RecyclerView.class);
        target.mRecycleMagazineView = Utils.findRequiredViewAsType(source, R.id.rlv_magazine_voice, "field 'mRecycleMagazineView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VoiceMagazineFragment target = this.target;
        // A second unbind throws, because the target reference is dropped on the first call; the
        // fields are then nulled so the fragment keeps no views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.errorLl = null;
        target.errorBtn = null;
        target.errorImgIv = null;
        target.mRefreshLayout = null;
        target.mRecycleCategoryView = null;
        target.mRecycleMagazineView = null;
    }
}
