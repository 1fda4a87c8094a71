/*
 * Holds the seven string fields of an NCX target entry and parcels them in a fixed order. Unlike
 * NavPoint, it stores the navigation label and content as plain strings rather than as nested
 * objects. playOrder is also a string, so sorting it as text puts "10" before "2". There are no
 * XML annotations, so values arrive only through setters or the Parcel constructor.
 */
package cn.com.teldadex.reader.epub.model.el;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * NCX target element mapping.
 */
public class NCXTarget implements Parcelable {

    private String id;
    private String type;
    private String value;
    private String clazz;
    /**
     * Stored as text; callers that need a numeric reading order must parse it themselves.
     */
    private String playOrder;
    /**
     * A plain string here, not a NavLabel, so no audio or image part can be held.
     */
    private String navLabel;
    private String content;

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        // Seven strings go out as id, type, value, clazz, playOrder, navLabel, content;
        // NCXTarget(Parcel) reads them back in that order.
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.value);
        dest.writeString(this.clazz);
        dest.writeString(this.playOrder);
        dest.writeString(this.navLabel);
        dest.writeString(this.content);
    }

    public String getId(){
        return id;
    }

    public String getType(){
        return type;
    }

    public String getValue(){
        return value;
    }

    public String getClazz(){
        return clazz;
    }

    public String getPlayOrder(){
        return playOrder;
    }

    public String getNavLabel(){
        return navLabel;
    }

    public String getContent(){
        return content;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setType(String type){
        this.type = type;
    }

    public void setValue(String value){
        this.value = value;
    }

    public void setClazz(String clazz){
        this.clazz = clazz;
    }

    public void setPlayOrder(String playOrder){
        this.playOrder = playOrder;
    }

    public void setNavLabel(String navLabel){
        this.navLabel = navLabel;
    }

    public void setContent(String content){
        this.content = content;
    }

    public NCXTarget(){
    }

    protected NCXTarget(Parcel in){
        // Must mirror writeToParcel's order; inserting a field means editing both methods at the
        // same position.
        this.id = in.readString();
        this.type = in.readString();
        this.value = in.readString();
        this.clazz = in.readString();
        this.playOrder = in.readString();
        this.navLabel = in.readString();
        this.content = in.readString();
    }

    public static final Creator<NCXTarget> CREATOR = new Creator<NCXTarget>(){
        @Override
        public NCXTarget createFromParcel(Parcel source){
            return new NCXTarget(source);
        }

        @Override
        public NCXTarget[] newArray(int size){
            return new NCXTarget[size];
        }
    };
}
