/*
 * Describes an album or collection together with its refer ids, extra text, tag list and a
 * shelf-check int. It is parcelled in a fixed field order. getCoverTags reduces the tag list to at
 * most two ids, taken in a fixed priority order.
 */
package com.raldavan.model.voice;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldavan.model.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionInfo
        implements Parcelable
{
    private int id ;
    private String name ;
    private int total ;
    private String press ;
    private String intro ;
    private String cover ;
    private int album_type ;
    private String record_id ;
    private BaseReferInfo refer ;
    private BaseExtraInfo extra ;
    /**
     * May be null, either when no setter exists to fill it or after unparceling a null list;
     * getCoverTags treats null as having no tags.
     */
    private List<Tag> tag;

    /**
     * An int flag parcelled last, after the tag list.
     */
    private int     isShelfChecked ;

    public int getAlbum_type()
    {
        return album_type;
    }

    public String getCover()
    {
        return cover;
    }

    /**返回标签 2、1、209、208 中存在的前两个*/
    public List<String> getCoverTags()
    {
        // Each tag id is turned into a string with String.valueOf and compared against 1, 2, 208
        // and 209; any other id is ignored.
        if (tag != null){
            List<String> matchedTagIds = new ArrayList<>();
            // Matches are gathered in tag-list order, and repeated ids are kept at this stage.
            for (Tag t : tag)
            {
                if ("1".equals(String.valueOf(t.getId()))
                        || "2".equals(String.valueOf(t.getId()))
                        || "208".equals(String.valueOf(t.getId()))
                        || "209".equals(String.valueOf(t.getId()))){
                    matchedTagIds.add(String.valueOf(t.getId()));
                }
            }
            if ( matchedTagIds.size() > 0 ){
                // The result is rebuilt in the fixed order 2, 1, 209, 208 whatever the input order
                // is. Because contains is used, duplicates collapse to one entry.
                List<String> finalTagIds= new ArrayList<>();
                if (matchedTagIds.contains("2")){
                    finalTagIds.add("2");
                }
                if (matchedTagIds.contains("1")){
                    finalTagIds.add("1");
                }
                if (matchedTagIds.contains("209")){
                    finalTagIds.add("209");
                }
                if (matchedTagIds.contains("208")){
                    finalTagIds.add("208");
                }
                // Example: tag ids [208, 1, 2] give matched [208, 1, 2] and final [2, 1, 208].
                // Three is more than two, so subList returns [2, 1]. That subList is a view backed
                // by finalTagIds.
                if (finalTagIds.size() <= 2){
                    return finalTagIds;
                } else {
                    return finalTagIds.subList(0,2);
                }
            }
        }


        // Reached when tag is null or no id matched; Collections.emptyList is immutable, so
        // callers must not add to it.
        return Collections.emptyList();
    }

    public BaseExtraInfo getExtra() {
        return extra;
    }

    public int getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsShelfChecked() {
        return isShelfChecked;
    }

    public String getName() {
        return name;
    }

    public String getPress() {
        return press;
    }

    public String getRecord_id() {
        return record_id;
    }

    public BaseReferInfo getRefer() {
        return refer;
    }

    public List<Tag> getTag() {
        return tag;
    }

    public int getTotal() {
        return total;
    }

    public void setAlbum_type(int album_type) {
        this.album_type = album_type;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setExtra(BaseExtraInfo extra) {
        this.extra = extra;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsShelfChecked(int isShelfChecked) {
        this.isShelfChecked = isShelfChecked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPress(String press) {
        this.press = press;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setRefer(BaseReferInfo refer) {
        this.refer = refer;
    }


    public void setTotal(int total) {
        this.total = total;
    }

    @Override public int describeContents()
    {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.total);
        dest.writeString(this.press);
        dest.writeString(this.intro);
        dest.writeString(this.cover);
        dest.writeInt(this.album_type);
        dest.writeString(this.record_id);
        dest.writeParcelable(this.refer, flags);
        dest.writeParcelable(this.extra, flags);
        // writeTypedList records a null list as a marker, and createTypedArrayList in the Parcel
        // constructor reads that marker back as null.
        dest.writeTypedList(this.tag);
        dest.writeInt(this.isShelfChecked);
    }

    public CollectionInfo()
    {
    }

    /**
     * Reads in the same order as writeToParcel: the ints and strings first, then refer, extra, the
     * tag list and isShelfChecked.
     */
    protected CollectionInfo(Parcel in)
    {
        this.id = in.readInt();
        this.name = in.readString();
        this.total = in.readInt();
        this.press = in.readString();
        this.intro = in.readString();
        this.cover = in.readString();
        this.album_type = in.readInt();
        this.record_id = in.readString();
        this.refer = in.readParcelable(BaseReferInfo.class.getClassLoader());
        this.extra = in.readParcelable(BaseExtraInfo.class.getClassLoader());
        // Tag.CREATOR rebuilds each element into a new ArrayList.
        this.tag = in.createTypedArrayList(Tag.CREATOR);
        this.isShelfChecked = in.readInt();
    }

    /**
     * The static CREATOR Android uses to rebuild CollectionInfo objects and arrays from a parcel.
     */
    public static final Parcelable.Creator<CollectionInfo> CREATOR
            = new Parcelable.Creator<CollectionInfo>()
    {
        @Override public CollectionInfo createFromParcel(Parcel source)
        {
            return new CollectionInfo(source);
        }

        @Override public CollectionInfo[] newArray(int size)
        {
            return new CollectionInfo[size];
        }
    };

}
