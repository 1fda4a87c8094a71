/*
 * Binds one NCX navPoint and its nested navPoint children into a tree, and parcels the whole
 * subtree. Simple XML fills the id, playOrder, navLabel and content fields from required
 * attributes and elements; class and child navPoints are optional. Parcelling recurses:
 * writeTypedList writes each child through the child's own writeToParcel, and NavPoint.CREATOR
 * rebuilds each child in turn. equals and hashCode use the same four fields, so points from
 * different depths can still compare equal.
 */
package cn.com.teldadex.reader.epub.model.el;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * Represents an entry in epub NCX.
 */
public class NavPoint implements Parcelable {

    @Attribute(name = "id")
    private String         id;

    @Attribute(name = "class", required = false)
    private String         clazz;

    @Attribute(name = "playOrder")
    private String         playOrder;

    @Element(name = "navLabel")
    private NavLabel       navLabel;

    @Element(name = "content")
    private Content        content;

    /**
     * Inline child navPoint elements nest directly inside this one; the list stays null for a leaf
     * entry.
     */
    @ElementList(entry = "navPoint", inline = true, required = false)
    private List<NavPoint> children;

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(this.id);
        dest.writeString(this.clazz);
        dest.writeString(this.playOrder);
        dest.writeParcelable(this.navLabel, flags);
        dest.writeParcelable(this.content, flags);
        // writeTypedList writes a count followed by each child, so grandchildren are written by
        // each child's own call; a null list is written as a marker and read back as null.
        dest.writeTypedList(this.children);
    }

    public String getId(){
        return id;
    }

    public String getClazz(){
        return clazz;
    }

    public String getPlayOrder(){
        return playOrder;
    }

    public NavLabel getNavLabel(){
        return navLabel;
    }

    public Content getContent(){
        return content;
    }

    public List<NavPoint> getChildren(){
        return children;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setClazz(String clazz){
        this.clazz = clazz;
    }

    public void setPlayOrder(String playOrder){
        this.playOrder = playOrder;
    }

    public void setNavLabel(NavLabel navLabel){
        this.navLabel = navLabel;
    }

    public void setContent(Content content){
        this.content = content;
    }

    public void setChildren(List<NavPoint> children){
        this.children = children;
    }

    public NavPoint(){
    }

    protected NavPoint(Parcel in){
        this.id = in.readString();
        this.clazz = in.readString();
        this.playOrder = in.readString();
        this.navLabel = in.readParcelable(NavLabel.class.getClassLoader());
        this.content = in.readParcelable(Content.class.getClassLoader());
        // NavPoint.CREATOR rebuilds each child, which in turn reads its own children, restoring
        // the full subtree in the original order.
        this.children = in.createTypedArrayList(NavPoint.CREATOR);
    }

    public static final Creator<NavPoint> CREATOR = new Creator<NavPoint>(){
        @Override
        public NavPoint createFromParcel(Parcel source){
            return new NavPoint(source);
        }

        @Override
        public NavPoint[] newArray(int size){
            return new NavPoint[size];
        }
    };

    @Override
    public boolean equals(Object o){
        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        NavPoint navPoint = (NavPoint)o;
        // clazz and children are left out, so two points with the same id, playOrder, label and
        // content are equal even if their subtrees differ.
        return Objects.equals(id, navPoint.id) && Objects.equals(playOrder, navPoint.playOrder) && Objects.equals(navLabel, navPoint.navLabel) && Objects.equals(content, navPoint.content);
    }

    @Override
    public int hashCode(){
        // Hashes the same four fields that equals compares, so equal points always share a hash
        // code.
        return Objects.hash(id, playOrder, navLabel, content);
    }
}
