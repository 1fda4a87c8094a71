/*
 * Maps META-INF/container.xml to a Java object and carries it across Android Parcels. Simple XML
 * fills the version attribute and the rootfiles list during parsing, and EpubLoader then scans
 * those root files for the package document.
 */
package cn.com.teldadex.reader.epub.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.teldadex.reader.epub.model.el.Link;
import cn.com.teldadex.reader.epub.model.el.RootFile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The Container Element
 *
 */
@Root(name = "container")
public class ContainerDoc implements Parcelable {
    /**
     * container 中包含的其它 link，即<link>标签
     */
    public Set<Link> links;

    /**
     * 版本
     */
    @Attribute
    private String version;


    /**
     * Reads the <rootfiles> wrapper element; it is required by default, so a container.xml without
     * it fails to read. The links field has no XML annotation, so parsing never fills it.
     */
    @ElementList(name = "rootfiles")
    private Set<RootFile> rootFiles;

    public ContainerDoc() {
    }

    /**
     * Creates the set on first use, so root files can be added to a document built in code rather
     * than parsed.
     */
    public void addRootFile(RootFile rootFile) {
        if (rootFiles == null) {
            rootFiles = new HashSet<>();
        }
        rootFiles.add(rootFile);
    }

    public Set<Link> getLinks() {
        return links;
    }

    /**
     * Returns null when neither parsing nor a setter has supplied root files.
     */
    public Set<RootFile> getRootFiles() {
        return rootFiles;
    }

    public String getVersion() {
        return version;
    }

    public void setLinks(Set<Link> links) {
        this.links = links;
    }

    public void setRootFiles(Set<RootFile> rootFiles) {
        this.rootFiles = rootFiles;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Version, links and root files go into the parcel; the sets are written as lists. The
     * Parcel constructor must read fields in the same order they are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
        dest.writeValue(this.links == null ? null : new ArrayList<>(this.links));
        // Each set is written as an ArrayList, a type writeValue handles, and a null set is
        // written as a null value so the reader restores null.
        dest.writeValue(this.rootFiles == null ? null : new ArrayList<>(this.rootFiles));
    }

    @SuppressWarnings("unchecked")
    private static <T> Set<T> toSet(Object value) {
        // Turns the List read back into a HashSet, so iteration order after a round trip may
        // differ from the order before it.
        return value == null ? null : new HashSet<>((List<T>) value);
    }

    /**
     * Each list is read with the class loader of its element type so the stored items can be
     * rebuilt.
     */
    protected ContainerDoc(Parcel in) {
        this.version = in.readString();
        this.links = toSet(in.readValue(Link.class.getClassLoader()));
        this.rootFiles = toSet(in.readValue(RootFile.class.getClassLoader()));
    }

    public static final Creator<ContainerDoc> CREATOR = new Creator<ContainerDoc>() {
        @Override
        public ContainerDoc createFromParcel(Parcel source) {
            return new ContainerDoc(source);
        }

        @Override
        public ContainerDoc[] newArray(int size) {
            return new ContainerDoc[size];
        }
    };
}
