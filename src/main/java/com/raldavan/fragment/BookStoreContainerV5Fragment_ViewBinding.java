/*
 * Butter Knife binding that fills the fragment's four view fields from the inflated layout and
 * sets them to null on unbind. The fragment's setup dereferences these fields, so its calls rely
 * on running between binding and unbind.
 */
package com.raldavan.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.raldavan.jsbridge.BridgeWebView;
import com.raldavan.widget.WebSwipeRefreshLayout;

public class BookStoreContainerV5Fragment_ViewBinding implements Unbinder {
    private BookStoreContainerV5Fragment target;

    @UiThread
    public BookStoreContainerV5Fragment_ViewBinding(BookStoreContainerV5Fragment target, View view) {
        this.target = target;
        // Each lookup throws if its id is missing from the layout or the view has a different
        // type, so a layout mismatch fails here rather than later in the fragment.
        target.mErrorContainer = Utils.findRequiredViewAsType(view, R.id.base_shelf_error_container, "field 'mErrorContainer'", LinearLayout.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(view, R.id.base_shelf_takeview, "field 'mErrorLayout'", RelativeLayout.class);
        target.libraryWebView = Utils.findRequiredViewAsType(view, R.id.library_webView, "field 'libraryWebView'", BridgeWebView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.bookstore_swiperefresh, "field 'mSwipeRefreshLayout'", WebSwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BookStoreContainerV5Fragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a second unbind throw instead of running again.
        this.target = null;

        target.mErrorContainer = null;
        target.mErrorLayout = null;
        target.libraryWebView = null;
        target.mSwipeRefreshLayout = null;
    }
}
