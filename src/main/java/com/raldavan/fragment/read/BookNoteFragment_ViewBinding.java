/*
 * Binds five views from the inflated layout into BookNoteFragment's package-private fields. Butter
 * Knife's findRequiredViewAsType throws if an id is missing or has the wrong type. unbind sets
 * those fields back to null.
 */
package com.raldavan.fragment.read;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public class BookNoteFragment_ViewBinding implements Unbinder {

    private BookNoteFragment target;

    @UiThread
    public BookNoteFragment_ViewBinding(BookNoteFragment target, View source) {
        this.target = target;

        // The quoted field name only appears in the exception message when the view cannot be
        // found or cast.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_book_note, "field 'mRecyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyView'", LinearLayout.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'errorView'", LinearLayout.class);
        target.desEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_des_empty, "field 'desEmptyView'", TextView.class);
        target.desEmpty2View = Utils.findRequiredViewAsType(source, R.id.tv_des_empty_2, "field 'desEmpty2View'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookNoteFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind throws IllegalStateException
        // instead of running again.
        this.target = null;

        target.mRecyclerView = null;
        target.emptyView = null;
        target.errorView = null;
        target.desEmptyView = null;
        target.desEmpty2View = null;
    }
}
