/*
 * Wraps an EPUB NavPoint as a TreeNode for the catalog list. Children are built lazily from the
 * NavPoint's children, and each one is tagged with its parent and a level one deeper. A node is
 * identified by its NavPoint for both equality and hashing. Only the NavPoint and any children
 * already built are written to a Parcel.
 */
package com.raldavan.fragment.epub;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import cn.com.teldadex.reader.epub.model.el.NavPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EPubTocNode implements TreeNode<EPubTocNode>, Parcelable {

    private List<EPubTocNode> children;
    @NonNull
    private NavPoint origin;
    public transient EPubTocNode parent;
    /**
     * Depth in the tree, 0 for roots. It is set by the parent in getChildren and not written to
     * the Parcel, so a node rebuilt from a Parcel is back at level 0, with no parent and not
     * expanded.
     */
    public transient int level = DEFAULT_LEVEL;
    private transient boolean expand = false;

    public EPubTocNode(@NonNull NavPoint origin) {
        this.origin = origin;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EPubTocNode tocNode = (EPubTocNode) o;
        return origin.equals(tocNode.origin);
    }

    /**
     * Builds the child list only once, on the first call for a node whose NavPoint has children;
     * for a leaf it returns null. A root at level 0 yields children at level 1, and their own
     * children come out at level 2.
     */
    @Override
    public List<EPubTocNode> getChildren() {
        if (hasChildren() && children == null) {
            children = new ArrayList<>();
            List<NavPoint> navPoints = origin.getChildren();
            for (NavPoint item : navPoints) {
                EPubTocNode tocNode = new EPubTocNode(item);
                tocNode.level = this.getLevel() + 1;
                tocNode.parent = this;
                children.add(tocNode);
            }
        }
        return children;
    }

    @Override
    public String getCode() {
        return origin.getId();
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public String getName() {
        return origin.getNavLabel().getText();
    }

    @NonNull
    public NavPoint getOrigin() {
        return origin;
    }

    @Override
    public String getParentCode() {
        return parent == null ? null : parent.origin.getId();
    }

    @Override
    public boolean hasChildren() {
        List<NavPoint> navPoints = origin.getChildren();
        return navPoints != null && navPoints.size() > 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(origin);
    }

    @Override
    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setOrigin(@NonNull NavPoint origin) {
        this.origin = origin;
    }

    public static final Parcelable.Creator<EPubTocNode> CREATOR = new Parcelable.Creator<EPubTocNode>() {
        @Override
        public EPubTocNode createFromParcel(Parcel source) {
            return new EPubTocNode(source);
        }

        @Override
        public EPubTocNode[] newArray(int size) {
            return new EPubTocNode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.origin, flags);
        // A node whose children were never requested writes a null list, which
        // createTypedArrayList restores as null, so getChildren rebuilds the children after
        // restore.
        dest.writeTypedList(this.children);
    }

    protected EPubTocNode(Parcel in) {
        this.origin = in.readParcelable(NavPoint.class.getClassLoader());
        this.children = in.createTypedArrayList(EPubTocNode.CREATOR);
    }
}
