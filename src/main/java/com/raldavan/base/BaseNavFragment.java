/*
 * Fragment base for hosts that are BaseNavActivity. It forwards navigation bar changes to the host
 * and can pad its root view down below the navigation bar and status bar. Padding is requested
 * through applyTopInset, which acts only when isStatusBarPaddingEnabled returns true. The padding
 * value arrives through a PaddingCallback once the navigation root has been laid out.
 */
package com.raldavan.base;

import com.raldavan.config.AppHelper;
import android.view.View;
import android.view.View.OnClickListener;

import com.raldavan.widget.LoadingActionListener;

public abstract class BaseNavFragment extends BaseLoadingFragment implements LoadingActionListener {

    private void dispatchTopInset(View navRoot, BaseNavFragment.PaddingCallback callback) {
        // For example, a 120 px navigation root and a 60 px status bar give 180; a null callback
        // discards the result.
        int topInset = navRoot.getHeight() + AppHelper.getStatusBarHeight(this.getActivity());
        if (callback != null) {
            callback.applyPadding(topInset);
        }

    }

    private void applyTopPadding(int topPadding) {
        // Replaces all padding, so left, right and bottom become 0.
        this.rootView.setPadding(0, topPadding, 0, 0);
    }

    public void hideLeftView() {
        if (this.getActivity() != null) {
            ((BaseNavActivity) this.getActivity()).hideLeftView();
        }

    }

    public void hideNav() {
        // Hides only the right view of the host navigation, through makeRightViewInvisible.
        if (this.getActivity() != null) {
            ((BaseNavActivity) this.getActivity()).makeRightViewInvisible();
        }

    }

    public void hideNavButtons() {
        if (this.getActivity() != null) {
            ((BaseNavActivity) this.getActivity()).hideNavButtons();
        }

    }

    public void onNavCreated() {
    }

    public void onNavReset() {
    }

    public boolean isStatusBarPaddingEnabled() {
        return false;
    }

    @Override
    public void applyTopInset() {
        super.applyTopInset();
        if (this.isStatusBarPaddingEnabled()) {
            this.requestTopInset((topPadding) -> {
                this.applyTopPadding(topPadding);
            });
        }

    }

    // Measures the navigation bar after layout and reports its height plus the status bar height.
    public void requestTopInset(BaseNavFragment.PaddingCallback callback) {
        if (this.getActivity() != null) {
            View navRoot = ((BaseNavActivity) this.getActivity()).getNavRoot();
            // Posting defers the height read until the view's queued work runs; read immediately,
            // getHeight may still be 0 before the first layout.
            navRoot.post(() -> {
                this.dispatchTopInset(navRoot, callback);
            });
        }

    }

    @Override
    public void hideLoading() {
        // Unlike the parent, closes the loading dialog after a 500 ms delay.
        if (this.getActivity() != null) {
            ((BaseActivity) this.getActivity()).dismissLoadingDialogDelayed(500);
        }

    }

    public void refreshNavigation() {
        // Shows the host's right view again.
        if (this.getActivity() != null) {
            ((BaseNavActivity) this.getActivity()).showRightView();
        }

    }

    @Override
    public void showLoading() {
        if (this.getActivity() != null) {
            ((BaseActivity) this.getActivity()).showDefaultLoading();
        }

    }

    @Override
    public void showEmptyView(String message, OnClickListener listener) {
    }

    @Override
    public void showNetError(OnClickListener listener) {
    }

    @Override
    public void showErrorWithIcon(String message, OnClickListener listener, int iconRes) {
        this.toggleErrorWithIcon(true, message, listener, iconRes);
    }

    @Override
    public void showErrorWithText(String message, OnClickListener listener) {
        this.toggleErrorWithText(true, message, listener);
    }

    protected interface PaddingCallback {
        void applyPadding(int topPadding);
    }
}
