/*
 * Swaps a container's content for a loading, empty, error, message or no-network view, and back
 * again. Each show call inflates a fresh layout through the LoadingTarget, fills in its text and
 * icon, and hands it to setCurrentView, which replaces whatever view is showing. restore puts the
 * original view back. Calls may come in any order, because each one only replaces the current
 * view.
 */
package com.raldavan.widget.loading;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.teldadex.R;

import com.raldavan.utils.StringUtils;

/**
 * 通用的Loading加载动画
 */
public class LoadingManager {
    /**
     * All inflating and swapping goes through this target; the manager keeps no view state of its
     * own.
     */
    private final LoadingTarget loadingTarget;

    /**
     * Wraps a plain View so it can be swapped in place within its parent.
     */
    public LoadingManager(View target) {
        this(new ViewLoadingTarget(target));
    }

    public LoadingManager(LoadingTarget loadingTarget) {
        this.loadingTarget = loadingTarget;
    }

    public void restore() {
        loadingTarget.restoreOriginal();
    }

    public void showEmpty(String msg, View.OnClickListener onClickListener) {
        // The empty, message, error and no-network states all use the message layout and differ
        // only in their fallback text and icon.
        View view = loadingTarget.inflateView(R.layout.message);
        TextView messageInfoTv = view.findViewById(R.id.message_info);
        if (!StringUtils.isBlank(msg)) {
            messageInfoTv.setText(msg);
        } else {
            // A blank or null msg falls back to the common empty-message string resource.
            messageInfoTv.setText(loadingTarget.getContext().getResources().getString(R.string.common_empty_msg));
        }
        ImageView messageIconIv = view.findViewById(R.id.message_icon);
        messageIconIv.setImageResource(R.drawable.ic_bookshelf_null);
        // With a null listener the view gets no click handler; otherwise the whole inflated view
        // is clickable, not just the text.
        if (onClickListener != null) {
            view.setOnClickListener(onClickListener);
        }

        loadingTarget.setCurrentView(view);
    }

    /**
     * Works like showEmpty, but the icon is the drawable resource id the caller passes in.
     */
    public void showMessage(String msg, View.OnClickListener onClickListener, int id) {
        View view = loadingTarget.inflateView(R.layout.message);
        TextView messageInfoTv = view.findViewById(R.id.message_info);
        if (!StringUtils.isBlank(msg)) {
            messageInfoTv.setText(msg);
        } else {
            messageInfoTv.setText(loadingTarget.getContext().getResources().getString(R.string.common_empty_msg));
        }
        ImageView messageIconIv = view.findViewById(R.id.message_icon);
        messageIconIv.setImageResource(id);
        if (onClickListener != null) {
            view.setOnClickListener(onClickListener);
        }

        loadingTarget.setCurrentView(view);
    }

    public void showError(String msg, View.OnClickListener onClickListener) {
        View view = loadingTarget.inflateView(R.layout.message);
        TextView messageInfoTv = view.findViewById(R.id.message_info);
        if (!StringUtils.isBlank(msg)) {
            messageInfoTv.setText(msg);
        } else {
            messageInfoTv.setText(loadingTarget.getContext().getResources().getString(R.string.common_error_msg));
        }
        ImageView messageIconIv = view.findViewById(R.id.message_icon);
        messageIconIv.setImageResource(R.drawable.ic_error);
        if (onClickListener != null) {
            view.setOnClickListener(onClickListener);
        }

        loadingTarget.setCurrentView(view);
    }

    public void showLoading(String msg) {
        View view = loadingTarget.inflateView(R.layout.takeview_loading);
        // When msg is blank, the loading layout keeps whatever text it declares.
        if (!StringUtils.isBlank(msg)) {
            TextView loadMsgTv = view.findViewById(R.id.loading_msg);
            loadMsgTv.setText(msg);
        }
        loadingTarget.setCurrentView(view);
    }

    public void showNoNetwork(View.OnClickListener onClickListener) {
        View view = loadingTarget.inflateView(R.layout.message);
        TextView messageInfoTv = view.findViewById(R.id.message_info);
        // The no-network text is fixed, and no caller message can override it.
        messageInfoTv.setText(loadingTarget.getContext().getResources().getString(R.string.common_no_network_msg));

        ImageView messageIconIv = view.findViewById(R.id.message_icon);
        messageIconIv.setImageResource(R.drawable.ic_bookshelf_null);
        if (onClickListener != null) {
            view.setOnClickListener(onClickListener);
        }

        loadingTarget.setCurrentView(view);
    }


}
