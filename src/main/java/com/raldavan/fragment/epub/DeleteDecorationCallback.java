/*
 * Handles the result of deleting a note decoration. Both failure callbacks toast the
 * delete-failure string followed by the returned text. onEmpty is treated as success: it removes
 * the decoration from the reader's "highlight" group by id, closes the handler's popups and toasts
 * success if an activity is still attached.
 */
package com.raldavan.fragment.epub;

import android.widget.Toast;

import cn.com.teldadex.R;
import cn.com.teldadex.reader.common.decoration.Decoration;

import com.raldavan.config.AppHelper;
import com.raldavan.presenter.RecordPresenter;

/**
 * 删除划线或笔记后的回调，收起批注操作条。
 */
class DeleteDecorationCallback extends RecordPresenter.ResultCallback<Object> {
    final EpubInteractionHandler handler;
    final Decoration decoration;

    DeleteDecorationCallback(EpubInteractionHandler handler, Decoration decoration) {
        this.handler = handler;
        this.decoration = decoration;
    }

    @Override
    public void onError(String error) {
        handler.fragment.showToast(AppHelper.appContext.getString(R.string.str_del_fail) + error);
    }

    @Override
    public void onFailure(String message) {
        handler.fragment.showToast(AppHelper.appContext.getString(R.string.str_del_fail) + message);
    }

    @Override
    public void onEmpty() {
        // onUrlOpened removes the decoration with this id from the "highlight" group, so the
        // underline disappears before the menu closes.
        handler.fragment.onUrlOpened(decoration.getId());
        handler.dismissAll();
        if (handler.fragment.getActivity() != null) {
            Toast.makeText(handler.fragment.getActivity(), AppHelper.appContext.getString(R.string.str_del_success), Toast.LENGTH_SHORT).show();
        }
    }
}
