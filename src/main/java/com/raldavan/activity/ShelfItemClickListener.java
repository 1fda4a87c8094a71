/*
 * Handles a tap on one shelf item, whether the item is in the VoiceShelfMoreActivity list or in a
 * shelf fragment. When the activity is in edit mode, a tap toggles the item's checked flag, its
 * delete-icon tint and its place in the activity's selectedList. Otherwise it logs a cover click
 * with a remark built from the shelf type and then routes the item. Download shelves open
 * VoiceDownloadSecActivity for a result, magazines and readings get a bundle holding an AudioInfo
 * with the album type and id, and other albums first fetch album info, which ShelfDetailCallback
 * turns into a DetailActivity launch. open decides whether the fragment or the activity starts the
 * next screen.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.aliyun.v5.model.remark.ClickResRemark;
import com.raldavan.fragment.shelf.BaseSubShelfFragment;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.Constants;
import com.raldavan.config.FusionField;
import com.raldavan.model.v5.ShelfVoiceResModel;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.BaseExtraInfo;
import com.raldavan.utils.ViewUtils;
import com.raldavan.voice.activity.MagazineInfoActivity;
import com.raldavan.voice.activity.ReadingActivitiesActivity;
import com.raldavan.voice.activity.VoiceDownloadSecActivity;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShelfItemClickListener implements View.OnClickListener {

    /**
     * The shelf item this listener was built for; its album type and ids decide where a click
     * goes.
     */
    final ShelfVoiceResModel model;
    /**
     * Delete icon whose tint shows the checked state; null when the listener is built from a
     * fragment.
     */
    final AppCompatImageView view;
    /**
     * Null when built from a fragment, and onClick reads editMode and selectedList only when it is
     * non-null, so fragment clicks always navigate.
     */
    final VoiceShelfMoreActivity activity;
    /** The shelf tab that lists the item (VoiceResShelfFragment), or null on VoiceShelfMoreActivity. */
    final BaseFragment fragment;
    /**
     * One of BaseSubShelfFragment's TYPE_ constants; it picks the log labels and whether the
     * download page opens.
     */
    final int shelfType;
    /**
     * Copies shelfType from the activity at construction, so the activity must already hold its
     * shelf type when the adapter binds items.
     */
    ShelfItemClickListener(VoiceShelfMoreActivity activity, ShelfVoiceResModel model, AppCompatImageView view) {
        this.activity = activity;
        this.model = model;
        this.view = view;
        this.fragment = null;
        this.shelfType = activity.shelfType;
    }

    /**
     * Fragment-side constructor; with activity and view both null, onClick never takes the
     * edit-mode branch.
     */
    public ShelfItemClickListener(BaseFragment fragment, int shelfType, ShelfVoiceResModel model) {
        this.activity = null;
        this.model = model;
        this.view = null;
        this.fragment = fragment;
        this.shelfType = shelfType;
    }

    /** Starts the screen from the fragment when there is one, else from the activity; a request code above 0 asks for a result. */
    void open(Class<?> target, int requestCode, Bundle bundle) {
        if (fragment != null && requestCode > 0) {
            fragment.startActivityWithRequestCodeAndBundle(target, requestCode, bundle);
        } else if (fragment != null) {
            fragment.startActivityWithBundle(target, bundle);
        } else if (requestCode > 0) {
            activity.navigateForResultWithBundle(target, requestCode, bundle);
        } else {
            activity.navigateWithBundle(target, bundle);
        }
    }

    @Override
    public void onClick(View v) {
        if (activity != null && activity.editMode) {
            // Already selected: clear the flag, tint the icon grey and drop the item from the
            // selection.
            if (activity.selectedList.contains(model)) {
                model.setIsShelfChecked(0);
                // A tinting failure is swallowed so the selection change below still happens.
                try {
                    new ViewUtils.ImageTintBuilder(view, "#C2C2C2").withColor("#C2C2C2").build().apply();
                } catch (Exception e) {

                }
                activity.selectedList.remove(model);
            } else {
                model.setIsShelfChecked(1);
                try {
                    new ViewUtils.ImageTintBuilder(view, FusionField.skinColor).withColor(FusionField.skinColor).build().apply();
                } catch (Exception e) {

                }
                // The contains check keeps selectedList free of duplicates even if the flag and
                // the list have drifted apart.
                if (!activity.selectedList.contains(model)) {
                    activity.selectedList.add(model);
                }
            }
        } else {
            try {
                String libraryName = "";
                int libraryType = 0;
                // Defaults match the collection case's log id with an empty name and type 0, so an
                // unknown shelf type is logged with that id and type.
                int id = LogIds.VId.vid_shelf_subscribe;
                switch (shelfType) {
                    case BaseSubShelfFragment.TYPE_COLLECTION:
                        libraryName = AppHelper.appContext.getString(R.string.str_shelf_collection);
                        libraryType = 0;
                        id = LogIds.VId.vid_shelf_subscribe;
                        break;
                    case BaseSubShelfFragment.TYPE_RECORD:
                        libraryName = AppHelper.appContext.getString(R.string.str_shelf_record);
                        libraryType = 1;
                        id = LogIds.VId.vid_shelf_history;
                        break;
                    case BaseSubShelfFragment.TYPE_DOWNLOAD:
                        libraryName = AppHelper.appContext.getString(R.string.str_shelf_download);
                        libraryType = 3;
                        id = LogIds.VId.vid_shelf_download;
                        break;
                    default:
                }

                // The remark carries the library type and name plus a single level-1 category,
                // cate 0, named with the listen string.
                ClickResRemark clickResRemark = new ClickResRemark(model.getAlbumType());
                clickResRemark.setLibraryType(libraryType);
                clickResRemark.setLibraryName(libraryName);
                ArrayList<ClickResRemark.CateInfo> cateInfoArrayList = new ArrayList<>();
                ClickResRemark.CateInfo cateInfo = new ClickResRemark.CateInfo();
                cateInfo.setLevel(1).setCate(0).setName(AppHelper.appContext.getString(R.string.str_listen));
                cateInfoArrayList.add(cateInfo);
                clickResRemark.setCateList(cateInfoArrayList);
                // Logging sits inside the try, so any exception here is printed and navigation
                // below still runs.
                AliLogHelper.getInstance().logClickCover(id, 19, String.valueOf(model.getAlbumId()), "0", clickResRemark);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (shelfType == BaseSubShelfFragment.TYPE_DOWNLOAD) {
                // downloaded items open their download page
                open(VoiceDownloadSecActivity.class, 1, VoiceDownloadSecActivity.createArguments(model));
                return;
            }
            // Magazine and Reading items both wrap the album type and id into an AudioInfo under
            // the same bundle key; only the target screen differs.
            if (Constants.AlbumType.Magazine.getIndex() == model.getAlbumType()) {
                AudioInfo audioInfo = new AudioInfo();
                audioInfo.setAlbum_type(model.getAlbumType());
                BaseExtraInfo baseExtraInfo = new BaseExtraInfo();
                baseExtraInfo.setAlbum_id(model.getAlbumId());
                audioInfo.setExtra(baseExtraInfo);
                Bundle bundle = new Bundle();
                bundle.putParcelable("catalog_detail_issueinfo_moedl", audioInfo);
                open(MagazineInfoActivity.class, 0, bundle);
            } else if (Constants.AlbumType.Reading.getIndex() == model.getAlbumType()) {
                AudioInfo audioInfo = new AudioInfo();
                audioInfo.setAlbum_type(model.getAlbumType());
                BaseExtraInfo baseExtraInfo = new BaseExtraInfo();
                baseExtraInfo.setAlbum_id(model.getAlbumId());
                audioInfo.setExtra(baseExtraInfo);
                Bundle bundle = new Bundle();
                bundle.putParcelable("catalog_detail_issueinfo_moedl", audioInfo);
                open(ReadingActivitiesActivity.class, 0, bundle);
            } else {
                // Any other album type fetches album info by the collection id on the io scheduler
                // and delivers on the main thread, where ShelfDetailCallback opens the detail
                // screen.
                RetrofitManager
                        .getService()
                        .getCollectionInfo("voice/album/info", FusionField.getBaseInstanceID(), model.getCollectionInfo().getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ShelfDetailCallback(this));
            }
        }
    }
}
