/*
 * Declares two static handlers for AccountPresenter.LoginCallback whose bodies are empty, so
 * calling either one has no effect.
 */
package com.raldavan.presenter;

import com.raldavan.model.instance.InstanceModel;

import androidx.annotation.NonNull;

/**
 * @Description: 数据返回助手
 */
public final class ResponseHelper {

    public static void handleEmpty(AccountPresenter.LoginCallback callback) {

    }

    public static void handleInstance(AccountPresenter.LoginCallback callback, int code, String msg, @NonNull InstanceModel data) {

    }


}
