/*
 * Opens the detail screen once the album-info request started by ShelfItemClickListener finishes.
 * It reaches the fragment and the clicked model through the listener it holds. A successful
 * response passes its own collection data to DetailActivity, while a business or request error
 * falls back to the collection info already stored on the shelf model, so each of the three
 * outcomes opens DetailActivity.
 */
package com.raldavan.fragment.shelf;

import com.raldavan.activity.DetailActivity;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.voice.CollectionInfo;

class AlbumInfoCallback extends ApiSubscriber<ApiResponse<CollectionInfo>> {

    final ShelfItemClickListener itemClickListener;

    AlbumInfoCallback(ShelfItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    protected void onBusinessError(String error) {
        itemClickListener.adapter.fragment.startActivityWithBundle(DetailActivity.class,
                DetailActivity.voiceBundle(itemClickListener.model.getCollectionInfo()));
    }

    @Override
    protected void onRequestError(String e) {
        itemClickListener.adapter.fragment.startActivityWithBundle(DetailActivity.class,
                DetailActivity.voiceBundle(itemClickListener.model.getCollectionInfo()));
    }

    @Override
    protected void onData(ApiResponse<CollectionInfo> response) {
        itemClickListener.adapter.fragment.startActivityWithBundle(DetailActivity.class,
                DetailActivity.voiceBundle(response.data));
    }
}
