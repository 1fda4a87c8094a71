package com.raldavan.widget;

import android.view.View.OnClickListener;

/**
 * Loading, empty and error states a screen part can show while its data loads.
 */
public interface LoadingActionListener {

    void showLoading();

    void hideLoading();

    void showEmptyView(String message, OnClickListener listener);

    void showNetError(OnClickListener listener);

    void showErrorWithIcon(String message, OnClickListener listener, int iconRes);

    void showErrorWithText(String message, OnClickListener listener);
}
