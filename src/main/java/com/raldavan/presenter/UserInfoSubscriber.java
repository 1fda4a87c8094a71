/*
 * Receives the user-info response, stores it in FusionField as a personal login and then launches
 * the follow-up requests through AccountPresenter.requestAll with an InitLoadCallback. Errors from
 * the user-info call are logged and forwarded: business errors as onFailure and request errors as
 * onError.
 */
package com.raldavan.presenter;

import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.AppLogger;
import com.raldavan.config.FusionField;
import com.raldavan.model.UserTagModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.instance.InstanceModel;
import com.raldavan.utils.KeyValueStore;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

class UserInfoSubscriber extends ApiSubscriber<ApiResponse<InstanceModel>> {
    final AccountPresenter accountPresenter;
    final AccountPresenter.ResultCallback resultCallback;

    UserInfoSubscriber(AccountPresenter accountPresenter, AccountPresenter.ResultCallback resultCallback) {
        this.accountPresenter = accountPresenter;
        this.resultCallback = resultCallback;
    }

    @Override
    protected void onBusinessError(String error) {
        AppLogger.getInstance().logToFileAndTrack("初始化-个人用户登录-uc/userInfo数据获取失败" + error);
        if (resultCallback != null) {
            resultCallback.onFailure(error);
        }
    }

    @Override
    protected void onRequestError(String error) {
        AppLogger.getInstance().logToFileAndTrack("初始化-个人用户登录-uc/userInfo数据获取失败" + error);
        if (resultCallback != null) {
            resultCallback.onError(error);
        }
    }

    @Override
    protected void onData(ApiResponse<InstanceModel> responseData) {
        AppLogger.getInstance().logToFileAndTrack("初始化-个人用户登录-uc/userInfo数据获取成功");
        FusionField.loginType = FusionField.LOGINTYPE_PERSON;
        FusionField.normalLoginFlag = true;
        // This must come before the list is built, because the follow-up requests read the base
        // instance id, user token and product id from FusionField.
        FusionField.setInstance(responseData.data);

        ArrayList<Observable<?>> list = new ArrayList<>();
        // 获取部门数据集合
        list.add(accountPresenter.getDepartments().subscribeOn(Schedulers.io()));

        //获取广告信息
        list.add(RetrofitManager.getService()
                .getAds("org/adInfo", FusionField.getBaseInstanceID()).subscribeOn(Schedulers.io()));

        //获取用户资源关联ID
        list.add(RetrofitManager.getService()
                .getUserDataIds("uc/dataListMap", FusionField.getUserToken(), FusionField.getBaseInstanceID(), FusionField.getProductId())
                .subscribeOn(Schedulers.io()));

        //获取用户ck tag
        Observable<ApiResponse<UserTagModel>> userTagModelObservable = RetrofitManager.getService().getUserTagData("uc/getusercktag", FusionField.getUserToken()).subscribeOn(Schedulers.io());
        // The tag request is added only while first_boot_has_tag is false. InitLoadCallback sets
        // that flag once tags exist, so later batches carry one request fewer.
        if (!KeyValueStore.getBoolean("first_boot_has_tag")) {
            list.add(userTagModelObservable);
        }
        //数字分身配置
        list.add(RetrofitManager.getService().getAvatarConfig("org/digitalConfig", FusionField.getBaseInstanceID()));

        //TTS列表配置
        list.add(RetrofitManager.getService().getTTSListConfig("tts/ttsconfigs", FusionField.getBaseInstanceID()));

        //合并
        accountPresenter.requestAll(list, new InitLoadCallback(this));
    }
}
