/*
 * Looks up the error text view and the scroll container by id from a root view and stores them in
 * PushMessageActivity's fields. unbind nulls both fields; a second unbind throws
 * IllegalStateException because the target field is already null.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public final class PushMessageActivity_ViewBinding implements Unbinder {
    private PushMessageActivity target;

    @UiThread
    public PushMessageActivity_ViewBinding(PushMessageActivity target) {
        // The decor view is the default root, so the layout must already be set on the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PushMessageActivity_ViewBinding(PushMessageActivity target, View source) {
        this.target = target;
        // This throws if either id is missing from the layout or the view is of another type.
        target.tvRequestError = Utils.findRequiredViewAsType(source, R.id.about_request_failue, "field 'tvRequestError'", TextView.class);
        target.sv = Utils.findRequiredViewAsType(source, R.id.about_scroller_container, "field 'sv'", ScrollView.class);
    }

    @Override
    public void unbind() {
        PushMessageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.tvRequestError = null;
        target.sv = null;
    }
}
