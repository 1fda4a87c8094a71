/*
 * Presents one voice shelf entry through a single set of getters, whichever of its two sources
 * backs it. When downloadBookanVoiceModel is set, isDownRes is true and the getters take that
 * branch. Otherwise they read from collectionInfo, some of them through its refer or extra
 * objects. isShelfChecked is independent of both sources. The two sources and the checked flag
 * travel through a Parcel in a fixed order.
 */
package com.raldavan.model.v5;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.model.voice.DownloadBookanVoiceModel;

import java.util.Collections;
import java.util.List;

public class ShelfVoiceResModel implements Parcelable {

    public DownloadBookanVoiceModel downloadBookanVoiceModel;
    public CollectionInfo collectionInfo;
    private int isShelfChecked;

    /**
     * The download record takes priority: when both sources are set, every branching getter below
     * uses downloadBookanVoiceModel and ignores collectionInfo.
     */
    public boolean isDownRes() {
        return downloadBookanVoiceModel != null;
    }

    public DownloadBookanVoiceModel getDownloadBookanVoiceModel() {
        return downloadBookanVoiceModel;
    }

    public CollectionInfo getCollectionInfo() {
        return collectionInfo;
    }

    public void setDownloadBookanVoiceModel(DownloadBookanVoiceModel downloadBookanVoiceModel) {
        this.downloadBookanVoiceModel = downloadBookanVoiceModel;
    }

    public void setCollectionInfo(CollectionInfo collectionInfo) {
        this.collectionInfo = collectionInfo;
    }

    /**
     * On the collection path the id comes from collectionInfo's refer object, not from
     * collectionInfo itself, so both must be present there; getResourceType follows the same
     * route.
     */
    public int getResourceId() {
        if (isDownRes()) {
            return downloadBookanVoiceModel.getResource_id();
        } else {
            return collectionInfo.getRefer().getResource_id();
        }
    }

    public String getResourceName() {
        if (isDownRes()) {
            return downloadBookanVoiceModel.getResource_name();
        } else {
            return collectionInfo.getExtra().getResource_name();
        }
    }

    public int getResourceType() {
        if (isDownRes()) {
            return downloadBookanVoiceModel.getResource_type();
        } else {
            return collectionInfo.getRefer().getResource_type();
        }
    }

    public int getAlbumType() {
        if (isDownRes()) {
            return downloadBookanVoiceModel.getAlbum_type();
        } else {
            return collectionInfo.getAlbum_type();
        }
    }

    /**
     * On the collection path the album id is collectionInfo's own id, whereas the download path
     * has a dedicated album id field.
     */
    public int getAlbumId() {
        if (isDownRes()) {
            return downloadBookanVoiceModel.getAlbum_id();
        } else {
            return collectionInfo.getId();
        }
    }

    public String getCoverUrl() {
        if (isDownRes()) {
            return downloadBookanVoiceModel.getCover();
        } else {
            return collectionInfo.getCover();
        }
    }

    /**
     * The download path has no cover tags, so it returns an immutable empty list, and callers must
     * not add to it.
     */
    public List<String> getCoverTags() {
        if (isDownRes()) {
            return Collections.emptyList();
        } else {
            return collectionInfo.getCoverTags();
        }
    }

    public String getIssueName() {
        if (isDownRes()) {
            return downloadBookanVoiceModel.getIssue_name();
        } else {
            return collectionInfo.getName();
        }
    }

    /**
     * Matches getIssueName on the collection path, but on the download path returns the resource
     * name instead of the issue name.
     */
    public String getName() {
        if (isDownRes()) {
            return downloadBookanVoiceModel.getResource_name();
        } else {
            return collectionInfo.getName();
        }
    }

    public int getIsShelfChecked() {
        return isShelfChecked;
    }

    public void setIsShelfChecked(int isShelfChecked) {
        this.isShelfChecked = isShelfChecked;
    }

    /**
     * The download path always reports 0, so a total is meaningful only for collection entries.
     */
    public int getTotal() {
        if (isDownRes()) {
            return 0;
        } else {
            return collectionInfo.getTotal();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: download record, then collection, then the
        // checked int. Either parcelable may be null.
        dest.writeParcelable(this.downloadBookanVoiceModel, flags);
        dest.writeParcelable(this.collectionInfo, flags);
        dest.writeInt(this.isShelfChecked);
    }

    public ShelfVoiceResModel() {
    }

    protected ShelfVoiceResModel(Parcel in) {
        this.downloadBookanVoiceModel = in.readParcelable(DownloadBookanVoiceModel.class.getClassLoader());
        this.collectionInfo = in.readParcelable(CollectionInfo.class.getClassLoader());
        this.isShelfChecked = in.readInt();
    }

    public static final Parcelable.Creator<ShelfVoiceResModel> CREATOR = new Parcelable.Creator<ShelfVoiceResModel>() {
        @Override
        public ShelfVoiceResModel createFromParcel(Parcel source) {
            return new ShelfVoiceResModel(source);
        }

        @Override
        public ShelfVoiceResModel[] newArray(int size) {
            return new ShelfVoiceResModel[size];
        }
    };
}
