/*
 * Connects VoiceShelfMoreActivity's list, operator container and refresh layout to their views,
 * and wires three bottom operator buttons. The select-all, cancel and delete buttons all send
 * their clicks to the activity's bottomOperatorClick, so that method must tell them apart by the
 * view it receives. The binding keeps its own references to the three clicked views, so unbind can
 * detach their listeners after the activity's fields have been cleared. unbind runs once; a second
 * call throws.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.ajguan.library.EasyRefreshLayout;

public class VoiceShelfMoreActivity_ViewBinding implements Unbinder {
    private VoiceShelfMoreActivity target;

    /**
     * These duplicate the button views held by the activity, so their listeners can still be
     * removed after the target's fields are nulled.
     */
    private View selectAllClickView;
    private View cancelClickView;
    private View deleteClickView;

    @UiThread
    public VoiceShelfMoreActivity_ViewBinding(VoiceShelfMoreActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous click listeners below capture it.
     */
    @UiThread
    public VoiceShelfMoreActivity_ViewBinding(final VoiceShelfMoreActivity target, View source) {
        this.target = target;

        target.voiceShelfRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_voice_shelf_more, "field 'voiceShelfRecyclerView'", RecyclerView.class);
        target.operatorLayout = Utils.findRequiredViewAsType(source, R.id.base_shelf_operator_container, "field 'operatorLayout'", RelativeLayout.class);

        // findRequiredView throws if the id is absent, and castView then checks the type; the
        // quoted text names both the field and the click method in the error message.
        View selectAllView = Utils.findRequiredView(source, R.id.base_shelf_operator_select, "field 'selectAllView' and method 'bottomOperatorClick'");
        target.selectAllView = Utils.castView(selectAllView, R.id.base_shelf_operator_select, "field 'selectAllView'", TextView.class);
        selectAllClickView = selectAllView;
        // The debouncing listener filters rapid repeat clicks before calling doClick.
        selectAllView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bottomOperatorClick(v);
            }
        });

        // The cancel button is wired the same way, with the same handler.
        View cancelView = Utils.findRequiredView(source, R.id.base_shelf_operator_cancel, "field 'cancelView' and method 'bottomOperatorClick'");
        target.cancelView = Utils.castView(cancelView, R.id.base_shelf_operator_cancel, "field 'cancelView'", TextView.class);
        cancelClickView = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bottomOperatorClick(v);
            }
        });

        // The delete button also routes to bottomOperatorClick, so a single handler serves all
        // three operator buttons.
        View deleteView = Utils.findRequiredView(source, R.id.base_shelf_operator_delete, "field 'deleteView' and method 'bottomOperatorClick'");
        target.deleteView = Utils.castView(deleteView, R.id.base_shelf_operator_delete, "field 'deleteView'", TextView.class);
        deleteClickView = deleteView;
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bottomOperatorClick(v);
            }
        });

        target.mEasyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.easy_refresh, "field 'mEasyRefreshLayout'", EasyRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoiceShelfMoreActivity target = this.target;
        // Reading and clearing target at the start makes any second call fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.voiceShelfRecyclerView = null;
        target.operatorLayout = null;
        target.selectAllView = null;
        target.cancelView = null;
        target.deleteView = null;
        target.mEasyRefreshLayout = null;

        // Listeners are set to null so the views no longer hold the anonymous listeners, which
        // capture the activity.
        selectAllClickView.setOnClickListener(null);
        selectAllClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
        deleteClickView.setOnClickListener(null);
        deleteClickView = null;
    }
}
