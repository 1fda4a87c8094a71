/*
 * Ends the album load once the fragment's RecordPresenter pass is done. Each of its three
 * outcomes, error, failure or a read type, hides loading and shows the page from the response kept
 * at construction, using the append flag of the AlbumLoadCallback that created it.
 */
package com.raldavan.voice.fragment;

import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.presenter.RecordPresenter;

class MergeCallback extends RecordPresenter.ResultCallback<BasePageInfo<AudioInfo>> {

    final AlbumLoadCallback albumCallback;
    /**
     * Raw type, so its data is cast back to the page type before showPageData.
     */
    final ApiResponse response;

    MergeCallback(AlbumLoadCallback albumLoadCallback, ApiResponse response) {
        this.albumCallback = albumLoadCallback;
        this.response = response;
    }

    @Override
    public void onError(String s) {
        albumCallback.fragment.hideLoading();
        albumCallback.fragment.showPageData(albumCallback.refresh, (BasePageInfo<AudioInfo>) response.data);
    }

    @Override
    public void onFailure(String s) {
        albumCallback.fragment.hideLoading();
        albumCallback.fragment.showPageData(albumCallback.refresh, (BasePageInfo<AudioInfo>) response.data);
    }

    @Override
    public void onReadType(int readType, BasePageInfo<AudioInfo> audioInfoBasePageInfo) {
        albumCallback.fragment.hideLoading();
        albumCallback.fragment.showPageData(albumCallback.refresh, (BasePageInfo<AudioInfo>) response.data);
    }
}
