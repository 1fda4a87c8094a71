/*
 * Handles the responses of the post-login batch started by UserInfoSubscriber and stores each
 * payload according to its runtime type. Lists are told apart by their first element, so an empty
 * list is dropped. Non-list payloads are ads, user tags, avatar config or the TTS list. On
 * completion or business failure, the subscriber's ResultCallback receives whatever ads were
 * collected; request errors pass on as onError.
 */
package com.raldavan.presenter;

import android.util.Log;

import com.raldavan.base.AppLogger;
import com.raldavan.config.FusionField;
import com.raldavan.model.ADsV2;
import com.raldavan.model.AvatarConfig;
import com.raldavan.model.DepartMultiModel;
import com.raldavan.model.TtsListConfig;
import com.raldavan.model.UserTagModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.UserResIdsModel;
import com.raldavan.utils.KeyValueStore;

import java.util.List;

class InitLoadCallback extends ActivityRequestPresenter.RequestCallback<Object> {
    final UserInfoSubscriber subscriber;

    InitLoadCallback(UserInfoSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    void onSuccess(Object result) {
        if (result instanceof ApiResponse) {
            ApiResponse r = (ApiResponse) result;
            // Unsuccessful or empty responses are skipped here and do not fail the batch.
            if (r.isSuccess() && r.data != null) {
                if (r.data instanceof List) {
                    if (((List) r.data).size() == 0) {
                        return;
                    }

                    if (((List) r.data).get(0) instanceof DepartMultiModel) {
                        Log.e("TAG", "=========DepartMultiModel");
                        FusionField.departList = (List<DepartMultiModel>) r.data;
                    } else if (((List) r.data).get(0) instanceof UserResIdsModel) {
                        Log.e("TAG", "=========UserDataIds");
                        List<UserResIdsModel> userResIdsModels = (List<UserResIdsModel>) r.data;
                        for (UserResIdsModel userResIdsModel : userResIdsModels) {
                            // Only records of type 1 are cached. Resource types 1 and 2 are keyed
                            // by resource_id, and any other type by the row's own id; for example,
                            // resource_type 3 with id 7 caches record_id under 7.
                            if (userResIdsModel.getRecord_type() == 1) {
                                int resourceId = (userResIdsModel.getResource_type() == 1 || userResIdsModel.getResource_type() == 2) ? userResIdsModel.getResource_id() : userResIdsModel.getId();
                                ShelfPresenter.cacheRecordId(resourceId, userResIdsModel.getRecord_id());
                            }
                        }
                    }
                } else if (r.data instanceof ADsV2) {
                    Log.e("TAG", "========ADsV2");
                    subscriber.accountPresenter.adsData = (ADsV2) r.data;
                } else if (r.data instanceof UserTagModel) {
                    UserTagModel userTagModel = (UserTagModel) r.data;
                    List<String> customList = userTagModel.getCustom();
                    List<UserTagModel.CktagBean> recommendList = userTagModel.getCktag();
                    if ((customList != null && customList.size() > 0) || (recommendList != null && recommendList.size() > 0)) {
                        // Once any custom or recommended tag exists, the flag is set, and
                        // UserInfoSubscriber leaves the tag request out of later batches.
                        KeyValueStore.putBoolean("first_boot_has_tag", true);
                    }
                } else if (r.data instanceof AvatarConfig) {
                    FusionField.avatarDisplay = ((AvatarConfig) r.data).showAvatar();
                } else if (r.data instanceof TtsListConfig) {
                    FusionField.setTTSList(((TtsListConfig) r.data).getList());
                }
            }
        }
    }

    @Override
    void onFailure(String msg) {
        AppLogger.getInstance().logToFileAndTrack("初始化-个人用户登录-其他关联接口请求失败" + msg);
        if (subscriber.resultCallback != null) {
            // A failed request still reports onSuccess, with adsData as far as it was filled, so
            // initialisation goes on.
            subscriber.resultCallback.onSuccess(subscriber.accountPresenter.adsData);
        }
    }

    @Override
    void onError(String fail) {
        AppLogger.getInstance().logToFileAndTrack("初始化-个人用户登录-其他关联接口请求失败" + fail);
        if (subscriber.resultCallback != null) {
            subscriber.resultCallback.onError(fail);
        }
    }

    @Override
    void onStart() {
        AppLogger.getInstance().logToFileAndTrack("初始化-个人用户登录-其他关联接口准备请求");
        if (subscriber.resultCallback != null) {
            subscriber.resultCallback.onPrepare();
        }
    }

    @Override
    void onComplete() {
        // adsData may still be null here if no ads response arrived.
        AppLogger.getInstance().logToFileAndTrack("初始化-个人用户登录-其他关联接口请求成功");
        if (subscriber.resultCallback != null) {
            subscriber.resultCallback.onSuccess(subscriber.accountPresenter.adsData);
        }
    }
}
