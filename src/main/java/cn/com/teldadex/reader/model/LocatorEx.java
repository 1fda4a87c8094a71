/*
 * Pairs a Locator with a string exId and an optional page number, and converts to JSON and Parcel
 * form. Identity rests on exId alone.
 */
package cn.com.teldadex.reader.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import cn.com.teldadex.reader.common.location.Locator;

import java.util.Objects;

import html.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LocatorEx implements Parcelable, JsonSerializable {
    private String exId;
    private Locator locator;
    /**
     * Stays -1 until setPage is called; it is left out of toJSON, the parcel and equals, so a copy
     * rebuilt from a Parcel starts again at -1.
     */
    private transient int page = -1;

    public LocatorEx(){
    }

    public LocatorEx(@NonNull String exId,@NonNull Locator locator){
        this.exId = exId;
        this.locator = locator;
    }

    public String getExId() {
        return exId;
    }

    public Locator getLocator() {
        return locator;
    }

    public int getPage() {
        return page;
    }

    protected void setExId(@NonNull String exId) {
        this.exId = exId;
    }

    public void setLocator(@NonNull Locator locator) {
        this.locator = locator;
    }

    public void setPage(int page) {
        this.page = page;
    }


    /**
     * A JSONException is printed and the partly filled object is still returned.
     */
    @Override
    public JSONObject toJSON() {
        JSONObject result = new JSONObject();
        try {
            result.put("exId", exId);
            result.put("locator", locator.toJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares exId only, so two instances with the same exId but different locators or pages are
     * equal; hashCode hashes the same field to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocatorEx locatorEx = (LocatorEx) o;
        return Objects.equals(exId, locatorEx.exId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(exId);
    }

    /**
     * Writes exId then locator; the Parcel constructor reads them back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exId);
        dest.writeParcelable(this.locator, flags);
    }

    protected LocatorEx(Parcel in) {
        this.exId = in.readString();
        this.locator = in.readParcelable(Locator.class.getClassLoader());
    }

    public static final Parcelable.Creator<LocatorEx> CREATOR = new Parcelable.Creator<LocatorEx>() {
        @Override
        public LocatorEx createFromParcel(Parcel source) {
            return new LocatorEx(source);
        }

        @Override
        public LocatorEx[] newArray(int size) {
            return new LocatorEx[size];
        }
    };
}
