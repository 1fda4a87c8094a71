/*
 * Pairs a BookanVoiceModel with an OkGo download Progress and makes the pair Parcelable.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lzy.okgo.model.Progress;

public class VoiceDownloadModel implements Parcelable {

    private BookanVoiceModel voiceModel;
    private Progress progress;

    public BookanVoiceModel getVoiceModel() {
        return voiceModel;
    }

    public void setVoiceModel(BookanVoiceModel voiceModel) {
        this.voiceModel = voiceModel;
    }

    public Progress getProgress() {
        return progress;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The voice model is written as a nested Parcelable and the Progress through Java
        // serialization with writeSerializable. Reading must use the matching calls in the same
        // order.
        dest.writeParcelable(this.voiceModel, flags);
        dest.writeSerializable(this.progress);
    }

    public VoiceDownloadModel() {
    }

    protected VoiceDownloadModel(Parcel in) {
        // The BookanVoiceModel class loader is passed so the nested Parcelable's class can be
        // found on read; the Serializable result is then cast back to Progress.
        this.voiceModel = in.readParcelable(BookanVoiceModel.class.getClassLoader());
        this.progress = (Progress) in.readSerializable();
    }

    public static final Parcelable.Creator<VoiceDownloadModel> CREATOR = new Parcelable.Creator<VoiceDownloadModel>() {
        @Override
        public VoiceDownloadModel createFromParcel(Parcel source) {
            return new VoiceDownloadModel(source);
        }

        @Override
        public VoiceDownloadModel[] newArray(int size) {
            return new VoiceDownloadModel[size];
        }
    };
}
