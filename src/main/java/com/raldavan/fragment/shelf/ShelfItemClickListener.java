/*
 * Records a click on a shelf cover, then opens the screen that fits the item. onClick first builds
 * an analytics remark whose library name, library type and click id depend on the owning
 * fragment's shelfType, and sends it through AliLogHelper; an exception there is caught so
 * navigation still happens. It then routes by shelf and album type: the download shelf opens
 * VoiceDownloadSecActivity with request code 1, magazine and reading albums open their own screens
 * with an AudioInfo, and any other album first fetches its collection info, which
 * AlbumInfoCallback turns into a DetailActivity launch.
 */
package com.raldavan.fragment.shelf;

import android.os.Bundle;
import android.view.View;

import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.aliyun.v5.model.remark.ClickResRemark;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.config.AppHelper;
import com.raldavan.config.Constants;
import com.raldavan.config.FusionField;
import com.raldavan.model.v5.ShelfVoiceResModel;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.BaseExtraInfo;
import com.raldavan.voice.activity.MagazineInfoActivity;
import com.raldavan.voice.activity.ReadingActivitiesActivity;
import com.raldavan.voice.activity.VoiceDownloadSecActivity;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the row adapter only to reach its owning fragment (shelfType and the start-activity
 * helpers), and the clicked model for both the log remark and the navigation target;
 * AlbumInfoCallback reads both fields back.
 */
class ShelfItemClickListener implements View.OnClickListener {

    final VoiceResShelfFragment.ShelfVoiceAdapter adapter;
    final ShelfVoiceResModel model;

    ShelfItemClickListener(VoiceResShelfFragment.ShelfVoiceAdapter adapter, ShelfVoiceResModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        try {

            // These defaults stay for any shelfType other than collection, record and download: an
            // empty library name, library type 0 and the subscribe click id.
            String libraryName = "";
            int libraryType = 0;
            int clickCode = LogIds.VId.vid_shelf_subscribe;

            // Library type per shelf: collection keeps 0, record sets 1, download sets 3; the
            // collection branch sets the same click id as the default.
            if (adapter.fragment.shelfType == BaseSubShelfFragment.TYPE_COLLECTION) {
                libraryName = AppHelper.appContext.getString(R.string.str_shelf_collection);
                clickCode = LogIds.VId.vid_shelf_subscribe;
            } else if (adapter.fragment.shelfType == BaseSubShelfFragment.TYPE_RECORD) {
                libraryName = AppHelper.appContext.getString(R.string.str_shelf_record);
                clickCode = LogIds.VId.vid_shelf_history;
                libraryType = 1;
            } else if (adapter.fragment.shelfType == BaseSubShelfFragment.TYPE_DOWNLOAD) {
                libraryName = AppHelper.appContext.getString(R.string.str_shelf_download);
                clickCode = LogIds.VId.vid_shelf_download;
                libraryType = 3;
            }

            // The remark carries the album type plus one fixed category at level 1, cate 0, named
            // by the str_listen string.
            ClickResRemark clickResRemark = new ClickResRemark(model.getAlbumType());
            clickResRemark.setLibraryType(libraryType);
            clickResRemark.setLibraryName(libraryName);
            ArrayList<ClickResRemark.CateInfo> cateList = new ArrayList<>();
            ClickResRemark.CateInfo cateInfo = new ClickResRemark.CateInfo();
            cateInfo.setLevel(1)
                    .setCate(0)
                    .setName(AppHelper.appContext.getString(R.string.str_listen));
            cateList.add(cateInfo);
            clickResRemark.setCateList(cateList);

            // 19 and "0" are passed unchanged for every click; only the click id, the album id and
            // the remark vary.
            AliLogHelper.getInstance().logClickCover(
                    clickCode,
                    19,
                    String.valueOf(model.getAlbumId()),
                    "0",
                    clickResRemark
            );
        } catch (Exception e) {
            // An exception from building or sending the log is printed and dropped here, so it
            // does not stop the navigation below.
            e.printStackTrace();
        }

        // The download shelf is tested before album type, so a downloaded magazine or reading item
        // still opens the download screen. Request code 1 makes
        // VoiceResShelfFragment.onActivityResult refresh the shelf on return.
        if (adapter.fragment.shelfType == BaseSubShelfFragment.TYPE_DOWNLOAD) {
            adapter.fragment.startActivityWithRequestCodeAndBundle(VoiceDownloadSecActivity.class, 1, VoiceDownloadSecActivity.createArguments(model));

        } else if (Constants.AlbumType.Magazine.getIndex() == model.getAlbumType()) {
            // Magazine and reading screens receive only the album type and the album id (wrapped
            // in a BaseExtraInfo) inside an AudioInfo, under the same bundle key for both.
            AudioInfo audioInfo = new AudioInfo();
            audioInfo.setAlbum_type(model.getAlbumType());
            BaseExtraInfo baseExtraInfo = new BaseExtraInfo();
            baseExtraInfo.setAlbum_id(model.getAlbumId());
            audioInfo.setExtra(baseExtraInfo);
            Bundle bundle = new Bundle();
            bundle.putParcelable("catalog_detail_issueinfo_moedl", audioInfo);
            adapter.fragment.startActivityWithBundle(MagazineInfoActivity.class, bundle);
        } else if (Constants.AlbumType.Reading.getIndex() == model.getAlbumType()) {
            AudioInfo audioInfo = new AudioInfo();
            audioInfo.setAlbum_type(model.getAlbumType());
            BaseExtraInfo baseExtraInfo = new BaseExtraInfo();
            baseExtraInfo.setAlbum_id(model.getAlbumId());
            audioInfo.setExtra(baseExtraInfo);
            Bundle bundle = new Bundle();
            bundle.putParcelable("catalog_detail_issueinfo_moedl", audioInfo);
            adapter.fragment.startActivityWithBundle(ReadingActivitiesActivity.class, bundle);
        } else {
            // Other album types look up collection info by the model's collection id, so
            // getCollectionInfo() must not be null on this path. The request runs on the io
            // scheduler and its result is observed on the main thread, where AlbumInfoCallback
            // starts DetailActivity from either the result or the model's stored info.
            RetrofitManager.getService().getCollectionInfo("voice/album/info", FusionField.getBaseInstanceID(), model.getCollectionInfo().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AlbumInfoCallback(this));
        }

    }
}
