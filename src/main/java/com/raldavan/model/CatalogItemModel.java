/*
 * One table-of-contents entry with a level, a page and a title, parcelled as int, int, string.
 * ComparatorCatalog sorts these entries by page.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CatalogItemModel implements Parcelable {
    public static final Creator<CatalogItemModel> CREATOR = new Creator<CatalogItemModel>() {
        @Override
        public CatalogItemModel createFromParcel(Parcel in) {
            return new CatalogItemModel(in);
        }

        @Override
        public CatalogItemModel[] newArray(int size) {
            return new CatalogItemModel[size];
        }
    };

    /**
     * Public as well as exposed through accessors; ComparatorCatalog reads page directly.
     */
    public int level;
    public int page;
    public String title;

    public int getLevel() {
        return level;
    }

    public int getPage() {
        return page;
    }

    public String getTitle() {
        return title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeInt(page);
        dest.writeString(title);
    }

    public CatalogItemModel() {

    }

    /**
     * Reads level, page, title in the order writeToParcel writes them; CatalogModel relies on this
     * through CREATOR.
     */
    protected CatalogItemModel(Parcel in) {
        level = in.readInt();
        page = in.readInt();
        title = in.readString();
    }
}
