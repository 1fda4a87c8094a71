/*
 * Generated ButterKnife binding for VoiceMagazineLasterFragment, filling its six view fields from
 * a root view and clearing them on unbind. It looks up the same ids as VoiceMagazineFragment's
 * binding, except that rlv_magazine_voice lands in mRecycleVoiceView.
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

public class VoiceMagazineLasterFragment_ViewBinding implements Unbinder {
    private VoiceMagazineLasterFragment target;

    /**
     * Must run on the UI thread once the layout is inflated; every lookup throws, naming the
     * field, when an id is missing or the view has the wrong type.
     */
    @UiThread
    public VoiceMagazineLasterFragment_ViewBinding(VoiceMagazineLasterFragment target, View source) {
        this.target = target;

        target.errorLl = Utils.findRequiredViewAsType(source, R.id.ll_neterror_container, "field 'errorLl'", LinearLayout.class);
        target.errorBtn = Utils.findRequiredViewAsType(source, R.id.btn_net_error, "field 'errorBtn'", Button.class);
        target.errorImgIv = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'errorImgIv'", ImageView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecycleCategoryView = Utils.findRequiredViewAsType(source, R.id.rlv_magazine_category, "field 'mRecycleCategoryView'", RecyclerView.class);
        target.mRecycleVoiceView = Utils.findRequiredViewAsType(source, R.id.rlv_magazine_voice, "field 'mRecycleVoiceView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VoiceMagazineLasterFragment target = this.target;
        // unbind works once: it drops target first, so a second call throws, then nulls every
        // field so the fragment keeps no stale views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.errorLl = null;
        target.errorBtn = null;
        target.errorImgIv = null;
        target.mRefreshLayout = null;
        target.mRecycleCategoryView = null;
        target.mRecycleVoiceView = null;
    }
}
