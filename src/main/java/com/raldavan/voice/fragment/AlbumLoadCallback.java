/*
 * Turns each outcome of the fragment's album request into fragment state. onStart shows the
 * loading indicator before the request runs. Both error paths hide loading, toast the message,
 * show the error view, undo the page step of an append and end the matching refresh-layout
 * animation. On data, when album info has been stored, the page first goes through
 * RecordPresenter.readAudioRecord, and MergeCallback shows it afterwards; otherwise it is shown at
 * once.
 */
package com.raldavan.voice.fragment;

import com.raldavan.api.ApiSubscriber;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.FusionField;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.ResMergeInfo;
import com.raldavan.presenter.RecordPresenter;

class AlbumLoadCallback extends ApiSubscriber<ApiResponse<BasePageInfo<AudioInfo>>> {

    final BookanVoiceReadingActivitiesFragment fragment;
    /**
     * True for a load-more request that appends a page; false for a first load or pull-to-refresh
     * that replaces the list.
     */
    final boolean refresh;

    AlbumLoadCallback(BookanVoiceReadingActivitiesFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    protected void onBusinessError(String resultString) {
        fragment.hideLoading();
        fragment.showToast(resultString);
        fragment.showErrorView(true);
        // An append already raised currentPage before requesting, so it is stepped back, e.g. from
        // 3 to 2, and the next load-more asks for page 3 again.
        if (refresh) fragment.currentPage--;
        // The refresh layout is null once the view bindings are cleared, so there is no animation
        // to end.
        if (fragment.mRefreshLayout == null) return;
        if (refresh) {
            fragment.mRefreshLayout.finishLoadMore(1000);
        } else {
            fragment.mRefreshLayout.finishRefresh(1000);
        }
    }

    @Override
    protected void onRequestError(String message) {
        fragment.hideLoading();
        fragment.showToast(message);
        fragment.showErrorView(true);
        if (refresh) fragment.currentPage--;
        if (fragment.mRefreshLayout == null) return;
        if (refresh) {
            fragment.mRefreshLayout.finishLoadMore(1000);
        } else {
            fragment.mRefreshLayout.finishRefresh(1000);
        }
    }

    @Override
    protected void onData(ApiResponse<BasePageInfo<AudioInfo>> response) {
        if (fragment.collectionInfo != null) {
            ResMergeInfo resMergeInfo = new ResMergeInfo(FusionField.albumTypeConverter(fragment.collectionInfo.getAlbum_type()),
                    fragment.collectionInfo);
            RecordPresenter recordPresenter = new RecordPresenter((BaseActivity) fragment.getActivity());
            recordPresenter.readAudioRecord(resMergeInfo, response.data, new MergeCallback(this, response));
        } else {
            fragment.hideLoading();
            fragment.showPageData(refresh, response.data);
        }

    }

    @Override
    public void onStart() {
        fragment.showLoading();
    }
}
