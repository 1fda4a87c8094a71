/*
 * Pairs one audio catalogue entry with an int progress value, named process, so the two can travel
 * together through an Android Parcel.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 有声下载实体类
 */
public class AudioCatalogDownloadModel implements Parcelable {

    private AudioCatalogModel item;

    /**
     * The setter accepts any int, and no range is enforced here.
     */
    private int process;

    public AudioCatalogModel getItem() {
        return item;
    }

    public int getProcess() {
        return process;
    }

    public void setItem(AudioCatalogModel item) {
        this.item = item;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public AudioCatalogDownloadModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested item is written with its class name. The constructor reads it back with
        // AudioCatalogModel's class loader, and a null item comes back as null.
        dest.writeParcelable(this.item, flags);
        dest.writeInt(this.process);
    }

    /**
     * Must read item before process, the same order writeToParcel uses.
     */
    protected AudioCatalogDownloadModel(Parcel in) {
        this.item = in.readParcelable(AudioCatalogModel.class.getClassLoader());
        this.process = in.readInt();
    }

    public static final Creator<AudioCatalogDownloadModel> CREATOR = new Creator<AudioCatalogDownloadModel>() {
        @Override
        public AudioCatalogDownloadModel createFromParcel(Parcel source) {
            return new AudioCatalogDownloadModel(source);
        }

        @Override
        public AudioCatalogDownloadModel[] newArray(int size) {
            return new AudioCatalogDownloadModel[size];
        }
    };
}
