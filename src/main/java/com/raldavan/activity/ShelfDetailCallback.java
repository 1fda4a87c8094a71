/*
 * Receives the album-info response requested when a shelf item is tapped and opens DetailActivity
 * through the listener's open with request code 0. On a business or request error it falls back to
 * the collection info already held by the item's model, so both error callbacks and the data
 * callback open the same detail screen.
 */
package com.raldavan.activity;

import com.raldavan.api.ApiSubscriber;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.voice.CollectionInfo;

class ShelfDetailCallback extends ApiSubscriber<ApiResponse<CollectionInfo>> {
    final ShelfItemClickListener listener;
    ShelfDetailCallback(ShelfItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBusinessError(String errorMessage) {
        listener.open(DetailActivity.class, 0, DetailActivity.voiceBundle(listener.model.getCollectionInfo()));
    }

    @Override
    protected void onRequestError(String msg) {
        listener.open(DetailActivity.class, 0, DetailActivity.voiceBundle(listener.model.getCollectionInfo()));
    }

    @Override
    protected void onData(ApiResponse<CollectionInfo> data) {
        listener.open(DetailActivity.class, 0, DetailActivity.voiceBundle(data.data));
    }

}
