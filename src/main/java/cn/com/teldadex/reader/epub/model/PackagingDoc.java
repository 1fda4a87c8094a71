/*
 * Data model for the .opf package document, which EpubLoader parses after finding its path in
 * container.xml. Simple XML fills the package attributes, metadata, manifest, spine and the
 * optional guide. EpubLoader then reads the spine's toc id and walks the manifest to index items
 * and find the NCX. Bindings and collection have no mapping and are only set in code.
 */
package cn.com.teldadex.reader.epub.model;

import cn.com.teldadex.reader.epub.model.el.Bindings;
import cn.com.teldadex.reader.epub.model.el.Collection;
import cn.com.teldadex.reader.epub.model.el.Item;
import cn.com.teldadex.reader.epub.model.el.Metadata;
import cn.com.teldadex.reader.epub.model.el.Reference;
import cn.com.teldadex.reader.epub.model.el.Spine;

import java.util.HashSet;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "package")
public class PackagingDoc
{

    /**
     * version, unique-identifier, metadata, manifest and spine are required by default, so a
     * package missing any of them fails to parse; fields marked required = false may stay null.
     */
    @Attribute
    private String version;

    @Attribute(required = false)
    private String id;

    @Attribute(name = "unique-identifier")
    private String uniqueIdentifier;
    /**
     * The name includes the xml: prefix so that the xml:lang attribute on <package> is matched.
     */
    @Attribute(name = "xml:lang", required = false)
    private String xmlLang;

    @Attribute(required = false)
    private String dir;

    @Attribute(required = false)
    private String prefix;

    @Element
    private Metadata metadata;

    /**
     * Named after the field, so it reads the <manifest> element, and each child becomes an Item in
     * the set.
     */
    @ElementList
    private Set<Item> manifest;

    @Element
    private Spine spine;

    /**
     * Reads <guide> with its <reference> children; a package without a guide leaves this null
     * until getGuide is called.
     */
    @ElementList(entry = "reference", required = false)
    private Set<Reference> guide;

    private Bindings bindings;

    private Collection collection;

    public Bindings getBindings() {
        return bindings;
    }

    public Collection getCollection() {
        return collection;
    }

    public String getDir() {
        return dir;
    }

    public Set<Reference> getGuide() {
        if (guide == null) {
            guide = new HashSet<>();
        }
        return guide;
    }

    public String getId() {
        return id;
    }

    /**
     * The guide, manifest and metadata getters create and store an empty value when none is set,
     * so callers such as EpubLoader can iterate without a null check. The spine getter has no such
     * fallback.
     */
    public Set<Item> getManifest() {
        if (manifest == null) {
            manifest = new HashSet<>();
        }
        return manifest;
    }

    public Metadata getMetadata() {
        if (metadata == null) {
            metadata = new Metadata();
        }
        return metadata;
    }

    public String getPrefix() {
        return prefix;
    }

    public Spine getSpine() {
        return spine;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public String getVersion() {
        return version;
    }

    public String getXmlLang() {
        return xmlLang;
    }

    public void setBindings(Bindings bindings) {
        this.bindings = bindings;
    }

    public void setCollection(Collection collection) {
        this.collection = collection;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setGuide(Set<Reference> guide) {
        this.guide = guide;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setManifest(Set<Item> manifest) {
        this.manifest = manifest;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSpine(Spine spine) {
        this.spine = spine;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setXmlLang(String xmlLang) {
        this.xmlLang = xmlLang;
    }
}
