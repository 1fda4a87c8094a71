/*
 * Carries one article between components as a Parcelable, with a nested image type built the same
 * way. writeToParcel writes id, title, text and the image list in that order, and the Parcel
 * constructor reads them back in the same order. The two must stay in step, because a Parcel holds
 * no field names. Each constructor takes a Parcel, and neither class has setters.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One newspaper article of a page: id, title and text (HTML), and its images with captions.
 */
public class Article implements Parcelable {
    /**
     * Android uses this to rebuild Article objects and arrays from a Parcel. newArray only
     * allocates an array whose slots are null.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
    private String id;
    private String title;
    private String text;
    private List<ImgsBean> imgs;

    protected Article(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.text = in.readString();
        // Each image is rebuilt through ImgsBean.CREATOR. A list written as null by writeTypedList
        // comes back as null, not as an empty list.
        this.imgs = in.createTypedArrayList(ImgsBean.CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeTypedList(this.imgs);
    }

    /** An image of the article: its url and caption. */
    public static class ImgsBean implements Parcelable {
        public static final Creator<ImgsBean> CREATOR = new Creator<ImgsBean>() {
            @Override
            public ImgsBean createFromParcel(Parcel in) {
                return new ImgsBean(in);
            }

            @Override
            public ImgsBean[] newArray(int size) {
                return new ImgsBean[size];
            }
        };
        private String title;
        private String url;

        /**
         * Reads title and then url, which must match the order used in writeToParcel below.
         */
        protected ImgsBean(Parcel in) {
            this.title = in.readString();
            this.url = in.readString();
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.url);
        }
    }
}
