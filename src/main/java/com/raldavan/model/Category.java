/*
 * Holds one catalogue node and its children as a tree that can pass through a Parcel. The five
 * fields are written and read in the same fixed order. sublevels is written as a typed list of
 * Category, so one write stores a whole subtree, and reading rebuilds it through recursive CREATOR
 * calls.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One catalogue entry (section or article) of an issue. category is the id of the parent entry
 * (the article id for page contents), page the page number as text, sublevels the child entries.
 */
public class Category implements Parcelable {
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
    private String id;
    private String name;
    private String page;
    private String category;
    private List<Category> sublevels;

    /**
     * A no-argument constructor for building entries by hand with the setters. page and category
     * have no setters, so entries made this way keep them null.
     */
    public Category() {
    }

    protected Category(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.page = in.readString();
        this.category = in.readString();
        // Each child is rebuilt through the same CREATOR, recursively. A null list stays null, and
        // an empty one comes back empty.
        this.sublevels = in.createTypedArrayList(Category.CREATOR);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPage() {
        return page;
    }

    public String getCategory() {
        return category;
    }

    public List<Category> getSublevels() {
        return sublevels;
    }

    public void setSublevels(List<Category> sublevels) {
        this.sublevels = sublevels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.page);
        dest.writeString(this.category);
        dest.writeTypedList(this.sublevels);
    }
}
