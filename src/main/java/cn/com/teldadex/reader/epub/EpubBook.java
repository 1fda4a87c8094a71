/*
 * Holds a parsed EPUB (container, package document, NCX, TOC and the open zip) and derives paths
 * and cross-references between manifest items, spine refs and nav points. All paths start from
 * filePath. The base path drops a trailing .epub. The root directory is the folder of the
 * container's first root file under that base. The content and package directories derive from
 * those. Each is computed on first use and cached. Package-private setters let loading code fill
 * the book. filePath, container, packaging and ncx must be set before most lookups, which
 * dereference them directly.
 */
package cn.com.teldadex.reader.epub;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import cn.com.teldadex.reader.epub.model.ContainerDoc;
import cn.com.teldadex.reader.epub.model.NCXDoc;
import cn.com.teldadex.reader.epub.model.PackagingDoc;
import cn.com.teldadex.reader.epub.model.TOCDoc;
import cn.com.teldadex.reader.epub.model.el.Content;
import cn.com.teldadex.reader.epub.model.el.Item;
import cn.com.teldadex.reader.epub.model.el.NavPoint;
import cn.com.teldadex.reader.epub.model.el.RootFile;
import cn.com.teldadex.reader.epub.model.el.Spine;
import cn.com.teldadex.util.ImageUtils;
import cn.com.teldadex.util.PathNormalizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipFile;

public class EpubBook {
    public static final String IMAGE_PNG = "image/png";
    public static final String IMAGE_JPEG = "image/jpeg";
    public static final String TEXT_CSS = "text/css";

    public static final String COVER_IMAGE_PROPERTY = "cover-image";
    public static final String MATHML_PROPERTY = "mathml";
    public static final String NAV_PROPERTY = "nav";
    public static final String REMOTE_RESOURCES_PROPERTY = "remote-resources";
    public static final String SCRIPTED_PROPERTY = "scripted";
    public static final String SVG_PROPERTY = "svg";
    public static final String SWITCH_PROPERTY = "switch";
    public static final String PAGE_SPREAD_LEFT = "page-spread-left";
    public static final String PAGE_SPREAD_RIGHT = "page-spread-right";

    public static final String MARC21XML_RECORD = "marc21xml-record";
    public static final String MODS_RECORD = "mods-record";
    public static final String ONIX_RECORD = "onix-record";
    public static final String XML_SIGNATURE = "xml-signature";
    public static final String XMP_RECORD = "xmp-record";

    public static final String ALTERNATE_SCRIPT = "alternate-script";
    public static final String DISPLAY_SEQ = "display-seq";
    public static final String FILE_AS = "file-as";
    public static final String GROUP_POSITION = "group-position";
    public static final String IDENTIFIER_TYPE = "identifier-type";
    public static final String META_AUTH = "meta-auth";
    public static final String ROLE = "role";
    public static final String TITLE_TYPE = "title-type";

    public static final String DCTERMS_MODIFIED = "dcterms:modified";
    public static final String EPUB_EXTENSION = ".epub";

    public static final String OPF_NAMESPACE = "http://www.idpf.org/2007/opf";
    public static final String DC_NAMESPACE = "http://purl.org/dc/elements/1.1/";

    public static final String CONTAINER_NAMESPACE =
            "urn:oasis:names:tc:opendocument:xmlns:container";

    public static final String MIME_EPUB = "application/epub+zip";
    public static final String MIME_OPF = "application/oebps-package+xml";
    public static final String MIME_PDF = "application/pdf";
    public static final String MIME_XHTML = "application/xhtml+xml";
    public static final String MIME_NCX = "application/x-dtbncx+xml";
    public static final String MIME_DTBOOK = "application/x-dtbook+xml";
    public static final String MIME_JSON = "application/json";
    public static final String MIME_XML = "application/xml";
    public static final String MIME_SVG = "image/svg+xml";
    public static final String MIME_GIF = "image/gif";

    /**
     * Book location as given to setFilePath; every derived path starts from it.
     */
    private String filePath;
    /**
     * Cache for getBasePath; a blank value means the path has not been computed yet.
     */
    private String basePath;

    /**
     * Cache for getRootDirectory: the folder that holds the first root file, with the base path
     * included.
     */
    private String rootDirectory;
    /**
     * Cache for relativeContentDirectory: the root directory with the base path and its leading
     * slash removed, used to prefix item hrefs.
     */
    private String contentDirectory;
    /**
     * Cache for getPackageDirectory; if that method finds no slash it leaves this unset, so it is
     * recomputed on every call.
     */
    private String packageDirectory;

    private String rootFilePath;

    private ZipFile zipFile;
    private ContainerDoc container;

    private PackagingDoc packaging;

    private NCXDoc ncx;
    private TOCDoc toc;
    /**
     * Returned by getItemMap; no method in this class writes to it.
     */
    protected Map<String, Item> itemMap = new HashMap<>();

    /**
     * Depth-first preorder search of np and its descendants. It returns the first entry whose src,
     * with any #fragment removed and resolved against the package directory, normalises to path. A
     * matching node is returned before its children are examined. Example: package directory
     * /b/OEBPS and src "text/ch1.xhtml#s2" are compared as the normalised form of
     * /b/OEBPS/text/ch1.xhtml.
     */
    private NavPoint findNavPoint(NavPoint np, String path) {
        Content content = np.getContent();
        if (content != null) {
            // A limit of 2 keeps everything after the first # together, and split[0] is the file
            // part even when there is no #.
            String[] split = content.getSrc().split("#", 2);
            if (path.equals(PathNormalizer.normalizePath(String.format("%s/%s", getPackageDirectory(), split[0])))) {
                return np;
            }
        }
        List<NavPoint> children = np.getChildren();
        if (ImageUtils.isEmptyCollection(children)) {
            return null;
        }
        for (NavPoint child : children) {
            NavPoint found = findNavPoint(child, path);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * String.replace removes every occurrence of the base path, not only a prefix, and then one
     * leading slash is dropped. Example: base /data/book and root /data/book/OEBPS give OEBPS. A
     * root equal to the base gives an empty string, which getItemContentPath treats as no prefix.
     */
    private String relativeContentDirectory() {
        if (ImageUtils.isBlank(contentDirectory)) {
            contentDirectory = getRootDirectory().replace(getBasePath(), "");
            if (contentDirectory.startsWith("/")) {
                contentDirectory = contentDirectory.replaceFirst("/", "");
            }
        }
        return contentDirectory;
    }

    /**
     * These setters have package access, so only code in cn.com.teldadex.reader.epub fills in the
     * book.
     */
    void setContainer(ContainerDoc container) {
        this.container = container;
    }

    void setNcx(NCXDoc ncx) {
        this.ncx = ncx;
    }

    void setRootFilePath(String rootFilePath) {
        this.rootFilePath = rootFilePath;
    }

    void setPackaging(PackagingDoc packaging) {
        this.packaging = packaging;
    }

    void setToc(TOCDoc toc) {
        this.toc = toc;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    void setZipFile(ZipFile zipFile) {
        this.zipFile = zipFile;
    }

    public ContainerDoc getContainer() {
        return container;
    }

    public String getItemRelativePath(Item item) {
        return toRelativePath(getItemFullPath(item));
    }

    public String getRefRelativePath(Spine.ItemRef ref) {
        return toRelativePath(getRefFullPath(ref));
    }

    /**
     * Removes every occurrence of base + "/" anywhere in the string; a path outside the base comes
     * back unchanged.
     */
    public String toRelativePath(String absolutePath) {
        return absolutePath.replace(getBasePath() + "/", "");
    }

    /**
     * Joins the base and the content path, e.g. /data/book + OEBPS/text/ch1.xhtml. Only the
     * content part has been normalised.
     */
    public String getItemFullPath(@NonNull Item item) {
        return String.format("%s/%s", getBasePath(), getItemContentPath(item));
    }

    public String getRefFullPath(@NonNull Spine.ItemRef ref) {
        return getItemFullPath(findItemForRef(ref));
    }

    /**
     * For /data/book.epub this returns /data/book, cut at the last dot; any other filePath is used
     * as it stands.
     */
    public String getBasePath() {
        if (ImageUtils.isBlank(basePath)) {
            if (filePath.endsWith(EPUB_EXTENSION)) {
                int index = this.filePath.lastIndexOf('.');
                basePath = this.filePath.substring(0, index);
            } else {
                basePath = filePath;
            }
        }
        return basePath;
    }

    public Map<String, Item> getItemMap() {
        return itemMap;
    }

    /**
     * Resolves the nav src against the package directory but resolves item hrefs against the root
     * directory. It uses startsWith, so the first manifest item whose path is a prefix of the nav
     * path wins, in the manifest set's iteration order.
     */
    public Item findItemForNavPoint(@NonNull NavPoint np) {
        Content content = np.getContent();
        if (content == null || ImageUtils.isBlank(content.getSrc())) {
            return null;
        }
        String[] split = content.getSrc().split("#", 2);
        String path = PathNormalizer.normalizePath(String.format("%s/%s", getPackageDirectory(), split[0]));
        Set<Item> manifest = packaging.getManifest();
        if (manifest == null) {
            return null;
        }
        for (Item item : manifest) {
            if (path.startsWith(PathNormalizer.normalizePath(String.format("%s/%s", getRootDirectory(), item.getHref())))) {
                return item;
            }
        }
        return null;
    }

    /**
     * Linear scan for the manifest item whose id equals the ref's idref. It returns a new blank
     * Item instead of null when nothing matches or the manifest is null.
     */
    public Item findItemForRef(Spine.ItemRef ref) {
        Set<Item> manifest = packaging.getManifest();
        Item temp = null;
        if (manifest != null) {
            for (Item item : manifest) {
                if (item.getId().equals(ref.getIdRef())) {
                    temp = item;
                    break;
                }
            }
        }
        if (temp == null) {
            temp = new Item();
        }
        return temp;
    }

    /**
     * Returns the first manifest item whose full path is a prefix of fullPath, so a trailing
     * fragment still matches. It returns null, not a blank Item, when nothing matches.
     */
    public Item findItemForPath(String fullPath) {
        Set<Item> items = packaging.getManifest();
        Iterator<Item> iterator = items.iterator();
        Item temp = null;
        while (iterator.hasNext()) {
            Item item = iterator.next();
            if (fullPath.startsWith(getItemFullPath(item))) {
                temp = item;
                break;
            }
        }
        return temp;
    }

    /**
     * Returns the top-level NCX entry together with the node inside it (possibly the entry itself)
     * that points at this item. Top-level entries are tried in nav-map order. It returns null for
     * a null item, a blank href, or no match.
     */
    public Pair<NavPoint, NavPoint> findNavPair(Item item) {
        if (item == null || ImageUtils.isBlank(item.getHref())) {
            return null;
        }
        String path = PathNormalizer.normalizePath(String.format("%s/%s", getRootDirectory(), item.getHref()));
        for (NavPoint np : ncx.getNavMap()) {
            NavPoint match = findNavPoint(np, path);
            if (match != null) {
                return Pair.create(np, match);
            }
        }
        return null;
    }

    public Pair<NavPoint, NavPoint> findNavPairForRef(Spine.ItemRef ref) {
        return findNavPair(findItemForRef(ref));
    }

    public NCXDoc getNcx() {
        return ncx;
    }

    /**
     * Takes the directory part of root directory + rootFilePath after URI normalisation. Example:
     * /data/book/OEBPS with content.opf gives /data/book/OEBPS.
     */
    public String getPackageDirectory() {
        if (ImageUtils.isBlank(packageDirectory)) {
            String packagePath = PathNormalizer.normalize(Uri.parse(String.format("%s/%s", getRootDirectory(), rootFilePath))).toString();
            int index = packagePath.lastIndexOf("/");
            if (index >= 0) {
                packageDirectory = packagePath.substring(0, index);
            }
        }
        return packageDirectory;
    }

    public PackagingDoc getPackaging() {
        return packaging;
    }

    /**
     * The result is relative to the base path, which is the form buildLocator stores as a Locator
     * href.
     */
    public String getItemContentPath(@NonNull Item item) {
        String ccd = relativeContentDirectory();
        if (TextUtils.isEmpty(ccd) || ccd.trim().length() == 0) {
            return PathNormalizer.normalizePath(item.getHref());
        } else {
            return PathNormalizer.normalizePath(String.format("%s/%s", relativeContentDirectory(), item.getHref()));
        }
    }

    public String getRefContentPath(Spine.ItemRef ref) {
        return getItemContentPath(findItemForRef(ref));
    }

    /**
     * Reads only the first root file in the container, and iterator().next() throws if the
     * container lists none. Example: base /data/book and full path OEBPS/content.opf give
     * /data/book/OEBPS.
     */
    public String getRootDirectory() {
        if (ImageUtils.isBlank(rootDirectory)) {
            RootFile rootFile = container.getRootFiles().iterator().next();
            String filename = String.format("%s/%s", getBasePath(), rootFile.getFullPath());
            int index = filename.lastIndexOf("/");
            if (index >= 0) {
                rootDirectory = filename.substring(0, index);
            }
        }
        return rootDirectory;
    }

    /**
     * Reverse of findItemForRef: returns the first spine ref whose idref equals the item id. It
     * returns null when the item, its id, or a match is missing.
     */
    public Spine.ItemRef findRefForItem(Item item) {
        Spine.ItemRef target = null;
        if (item == null || item.getId() == null) {
            return null;
        }
        Iterable<Spine.ItemRef> itemRefs = this.packaging.getSpine().getItemRefs();
        for (Spine.ItemRef ref : itemRefs) {
            if (item.getId().equals(ref.getIdRef())) {
                target = ref;
                break;
            }
        }
        return target;
    }

    /**
     * Copies the top-level nav entries into a new list, so callers can change the list without
     * touching the NCX. The list is empty when there is no NCX or nav map.
     */
    public List<NavPoint> getNavPoints() {
        List<NavPoint> resultList = new ArrayList<>();
        NCXDoc ncx = getNcx();
        if (ncx != null) {
            LinkedHashSet<NavPoint> navMaps = ncx.getNavMap();
            if (navMaps != null) resultList.addAll(navMaps);
        }
        return resultList;
    }

    boolean isAvailable() {
        return true;
    }

    public TOCDoc getToc() {
        return toc;
    }

    public ZipFile getZipFile() {
        return zipFile;
    }
}
