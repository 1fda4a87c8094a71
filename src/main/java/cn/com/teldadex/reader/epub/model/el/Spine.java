/*
 * Binds an OPF spine: the required toc attribute plus its itemref children, held in document
 * order. Each ItemRef names a manifest item by idref and is parcelable on its own, while the Spine
 * container is not. ItemRef equality and hashing use only idref, so the set holds at most one
 * entry per idref. getItemRefs creates an empty set when none was bound, so callers always get a
 * set to walk or fill.
 */
package cn.com.teldadex.reader.epub.model.el;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashSet;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * OPF spine representation model.
 */
public class Spine {

    @Attribute
    private String                      toc;

    /**
     * LinkedHashSet keeps the itemref order from the file, which is the reading order, and stores
     * a repeated idref only once.
     */
    @ElementList(entry = "itemref", inline = true)
    private LinkedHashSet<ItemRef>      itemRefs;

    /**
     * Represent a single {@code itemRef} entry in OPF, this value object maps to an identical item element in
     * {@code <manifest>}.
     */
    public static class ItemRef implements Parcelable {

        /**
         * Mapping to item id in manifest collection.
         */
        @Attribute(name = "idref")
        private String idRef;

        @Attribute(name = "properties", required = false)
        private String properties;

        /**
         * Kept as the raw attribute text; a null value means the attribute was absent.
         */
        @Attribute(name = "linear", required = false)
        private String linear;

        @Override
        public int describeContents(){
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags){
            // idRef, properties, linear is the order ItemRef(Parcel) reads back.
            dest.writeString(this.idRef);
            dest.writeString(this.properties);
            dest.writeString(this.linear);
        }

        @Override
        public boolean equals(Object o){
            if (this == o){
                return true;
            }
            if (o == null || getClass() != o.getClass()){
                return false;
            }
            ItemRef itemRef = (ItemRef)o;
            // properties and linear are ignored, so two itemrefs with the same idref are equal
            // whatever else differs.
            return idRef.equals(itemRef.idRef);
        }

        @Override
        public int hashCode(){
            // Hashes only idRef to stay consistent with equals.
            return Objects.hash(idRef);
        }

        public String getIdRef(){
            return idRef;
        }

        public String getProperties(){
            return properties;
        }

        public String getLinear(){
            return linear;
        }

        public void setIdRef(String idRef){
            this.idRef = idRef;
        }

        public void setProperties(String properties){
            this.properties = properties;
        }

        public void setLinear(String linear){
            this.linear = linear;
        }

        public ItemRef(){
        }

        protected ItemRef(Parcel in){
            this.idRef = in.readString();
            this.properties = in.readString();
            this.linear = in.readString();
        }

        public static final Creator<ItemRef> CREATOR = new Creator<ItemRef>(){
            @Override
            public ItemRef createFromParcel(Parcel source){
                return new ItemRef(source);
            }

            @Override
            public ItemRef[] newArray(int size){
                return new ItemRef[size];
            }
        };
    }

    public LinkedHashSet<ItemRef> getItemRefs(){
        // Lazy creation keeps the result non-null, and the new set is stored, so items added by
        // callers remain in this Spine.
        if (itemRefs == null){
            itemRefs = new LinkedHashSet<>();
        }
        return itemRefs;
    }

    public String getToc(){
        return toc;
    }

    public void setItemRefs(LinkedHashSet<ItemRef> itemRefs){
        this.itemRefs = itemRefs;
    }

    public void setToc(String toc){
        this.toc = toc;
    }
}
