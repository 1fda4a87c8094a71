/*
 * Connects the loading callbacks to the host activity and to the base fragment's overlay. Progress
 * show and hide go to the host, which must be a BaseActivity. The two error methods show the
 * overlay through the toggle methods, while the empty and network-error callbacks do nothing here.
 */
package com.raldavan.base;

import android.view.View.OnClickListener;

import com.raldavan.widget.LoadingActionListener;

public abstract class BaseLoadingFragment extends BaseFragment implements LoadingActionListener {

    @Override
    public void hideLoading() {
        if (this.getActivity() != null) {
            ((BaseActivity) this.getActivity()).dismissLoadingDialog();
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
}
