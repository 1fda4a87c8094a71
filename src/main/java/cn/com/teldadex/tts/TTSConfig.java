/*
 * Describes one speech voice entry, filled by Gson from the JSON keys named in the @SerializedName
 * annotations and passed between Android components as a Parcelable. Every field has a getter, and
 * only the default speed and default volume can be changed after construction. The Parcel
 * constructor reads values back in exactly the order writeToParcel writes them. The nullable
 * status travels as a presence byte followed by the int.
 */
package cn.com.teldadex.tts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

//多发音人信息类
public class TTSConfig implements Parcelable {
    @SerializedName("provider")
    private String provider;
    @SerializedName("lang")
    private String lang;
    @SerializedName("gender")
    private String gender;
    @SerializedName("per")
    private String per;
    @SerializedName("per_name")
    private String perName;
    @SerializedName("style")
    private String style;
    @SerializedName("try_audio")
    private String tryAudio;
    /**
     * Boxed so that a missing or null "status" in the JSON stays null instead of becoming 0, and
     * the Parcel code keeps that null through a round trip.
     */
    @SerializedName("status")
    private Integer status;
    @SerializedName("provider_name")
    private String providerName;
    @SerializedName("lang_name")
    private String langName;
    @SerializedName("gender_name")
    private String genderName;
    /**
     * Maps the JSON key "default", which cannot be a Java field name because it is a reserved
     * word; the value stays a raw string and is not parsed here.
     */
    @SerializedName("default")
    private String isDefault;
    @SerializedName("vol_range")
    private String volRange;
    @SerializedName("spd_range")
    private String spdRange;
    /**
     * Filled from "allow_larger_word_limit"; like the other int fields it stays 0 when the key is
     * absent.
     */
    @SerializedName("allow_larger_word_limit")
    private int maxWords;
    @SerializedName("default_vol")
    private int defVol;
    @SerializedName("default_spd")
    private int defSpd;

    /**
     * Must read the same types in the same sequence as writeToParcel; adding, removing or
     * reordering a field on only one side shifts every later value and corrupts the object.
     */
    protected TTSConfig(Parcel in) {
        provider = in.readString();
        lang = in.readString();
        gender = in.readString();
        per = in.readString();
        perName = in.readString();
        style = in.readString();
        tryAudio = in.readString();
        // A 0 marker byte means status was null and no int follows; any other marker means the
        // next int is the status.
        if (in.readByte() == 0) {
            status = null;
        } else {
            status = in.readInt();
        }
        providerName = in.readString();
        langName = in.readString();
        genderName = in.readString();
        isDefault = in.readString();
        volRange = in.readString();
        spdRange = in.readString();
        maxWords = in.readInt();
        defVol = in.readInt();
        defSpd = in.readInt();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Creator<TTSConfig> CREATOR = new Creator<TTSConfig>() {
        @Override
        public TTSConfig createFromParcel(Parcel in) {
            return new TTSConfig(in);
        }

        @Override
        public TTSConfig[] newArray(int size) {
            return new TTSConfig[size];
        }
    };

    public int getDefSpd() {
        return defSpd;
    }

    public int getDefVol() {
        return defVol;
    }

    public String getGender() {
        return gender;
    }

    public String getGenderName() {
        return genderName;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getLang() {
        return lang;
    }

    public String getLangName() {
        return langName;
    }

    public int getMaxWords() {
        return maxWords;
    }

    public String getPer() {
        return per;
    }

    public String getPerName() {
        return perName;
    }

    public String getProvider() {
        return provider;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getSpdRange() {
        return spdRange;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStyle() {
        return style;
    }

    public String getTryAudio() {
        return tryAudio;
    }

    public String getVolRange() {
        return volRange;
    }

    public void setDefSpd(int defSpd) {
        this.defSpd = defSpd;
    }

    public void setDefVol(int defVol) {
        this.defVol = defVol;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provider);
        dest.writeString(lang);
        dest.writeString(gender);
        dest.writeString(per);
        dest.writeString(perName);
        dest.writeString(style);
        dest.writeString(tryAudio);
        // The marker byte written here must match the check in the Parcel constructor, or the
        // reader will misread the next field.
        if (status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(status);
        }
        dest.writeString(providerName);
        dest.writeString(langName);
        dest.writeString(genderName);
        dest.writeString(isDefault);
        dest.writeString(volRange);
        dest.writeString(spdRange);
        dest.writeInt(maxWords);
        dest.writeInt(defVol);
        dest.writeInt(defSpd);
    }
}
