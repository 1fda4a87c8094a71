/*
 * Binds the error, list, operator and refresh views of BookResShelfFragment by id. It also
 * connects three operator buttons (select, cancel and delete) to the fragment's bottomClick, which
 * receives the clicked view. References to the button views are kept so that unbind can remove
 * their listeners as well as clearing the fragment's fields.
 */
package com.raldavan.fragment.shelf;

import android.view.View;
import android.widget.LinearLayout;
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

public class BookResShelfFragment_ViewBinding implements Unbinder {
    private BookResShelfFragment target;

    /**
     * Kept only so that unbind can remove the click listeners from these buttons.
     */
    private View operatorSelectView;
    private View operatorCancelView;
    private View operatorDeleteView;

    @UiThread
    public BookResShelfFragment_ViewBinding(final BookResShelfFragment target, View source) {
        this.target = target;

        target.mErrorContainer = Utils.findRequiredViewAsType(source, R.id.base_shelf_error_container, "field 'mErrorContainer'", LinearLayout.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.base_shelf_takeview, "field 'mErrorLayout'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_shelf_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mOperatorContainer = Utils.findRequiredViewAsType(source, R.id.base_shelf_operator_container, "field 'mOperatorContainer'", RelativeLayout.class);
        View view;
        // The select button is stored in a field and also handles clicks. Cancel and delete only
        // handle clicks and have no field.
        view = Utils.findRequiredView(source, R.id.base_shelf_operator_select, "field 'mOperatorSelect' and method 'bottomClick'");
        target.mOperatorSelect = Utils.castView(view, R.id.base_shelf_operator_select, "field 'mOperatorSelect'", TextView.class);
        operatorSelectView = view;
        // ButterKnife's debouncing listener drops a repeat click that comes too soon after the
        // previous one, so one tap reaches bottomClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.bottomClick(clickedView);
            }
        });
        target.mEasyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.easy_refresh, "field 'mEasyRefreshLayout'", EasyRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.base_shelf_operator_cancel, "method 'bottomClick'");
        operatorCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.bottomClick(clickedView);
            }
        });
        // All three buttons share bottomClick, so it must tell them apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.base_shelf_operator_delete, "method 'bottomClick'");
        operatorDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.bottomClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookResShelfFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mErrorContainer = null;
        target.mErrorLayout = null;
        target.mRecyclerView = null;
        target.mOperatorContainer = null;
        target.mOperatorSelect = null;
        target.mEasyRefreshLayout = null;

        // Removing the listeners stops the views from keeping a reference to the fragment through
        // the click callbacks.
        operatorSelectView.setOnClickListener(null);
        operatorSelectView = null;
        operatorCancelView.setOnClickListener(null);
        operatorCancelView = null;
        operatorDeleteView.setOnClickListener(null);
        operatorDeleteView = null;
    }
}
