/*
 * Binds the six view fields of SearchV5VoiceActivity from their layout IDs under a root view, and
 * clears them again on unbind.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.airbnb.lottie.LottieAnimationView;

public class SearchV5VoiceActivity_ViewBinding implements Unbinder {
    private SearchV5VoiceActivity target;

    @UiThread
    public SearchV5VoiceActivity_ViewBinding(SearchV5VoiceActivity target) {
        // Uses the window's decor view as the root, so IDs are looked up across the activity's
        // whole layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchV5VoiceActivity_ViewBinding(SearchV5VoiceActivity target, View source) {
        this.target = target;

        // A required lookup fails, naming the quoted field, when the ID is absent or its view has
        // the wrong type.
        target.resultView = Utils.findRequiredViewAsType(source, R.id.tv_search_result, "field 'resultView'", TextView.class);
        target.des1View = Utils.findRequiredViewAsType(source, R.id.tv_des1, "field 'des1View'", TextView.class);
        target.des2View = Utils.findRequiredViewAsType(source, R.id.tv_des2, "field 'des2View'", TextView.class);
        // cancelWaringView is a plain View, so no type check is needed.
        target.cancelWaringView = Utils.findRequiredView(source, R.id.v_delete_waring, "field 'cancelWaringView'");
        target.cancelDesView = Utils.findRequiredViewAsType(source, R.id.tv_delete_des, "field 'cancelDesView'", TextView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.lot_voice, "field 'searchView'", LottieAnimationView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchV5VoiceActivity target = this.target;
        // A second unbind throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resultView = null;
        target.des1View = null;
        target.des2View = null;
        target.cancelWaringView = null;
        target.cancelDesView = null;
        target.searchView = null;
    }
}
