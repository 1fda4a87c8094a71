/*
 * Builds an EpubBook from either a zipped EPUB on disk or an already extracted EPUB fetched over
 * HTTP. open picks between the two from the form of the URI. Both paths read
 * META-INF/container.xml first, then the .opf packaging document of each root file with the
 * package media type. They then walk its manifest to fill the book's item map and load the NCX
 * named by the spine's toc id. The zip path reads entries from a ZipFile kept on the book, while
 * the extracted path builds URLs and reads each document with an HTTP GET, and every XML document
 * is parsed through XmlDocs.
 */
package cn.com.teldadex.reader.epub;

import android.net.Uri;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import cn.com.teldadex.reader.epub.model.ContainerDoc;
import cn.com.teldadex.reader.epub.model.NCXDoc;
import cn.com.teldadex.reader.epub.model.PackagingDoc;
import cn.com.teldadex.reader.epub.model.el.Item;
import cn.com.teldadex.reader.epub.model.el.RootFile;
import cn.com.teldadex.util.PathNormalizer;

import http.HttpConnector;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.simpleframework.xml.strategy.TreeStrategy;

public class EpubLoader {

    /**
     * 从解压后的目录里读取 container.xml
     */
    private static ContainerDoc readContainer(String base) throws Exception {
        String containerUrl = String.format("%s/%s", base, "META-INF/container.xml");
        try (InputStream is = HttpConnector.request(containerUrl, "GET", null);
             BufferedInputStream bs = new BufferedInputStream(is);) {
            return XmlDocs.read(bs, ContainerDoc.class);
        }
    }

    /**
     * 从解压后的目录里读取 ncx
     */
    private static NCXDoc readNcx(String baseUrl, Item item) throws Exception {
        // The href is joined to the caller's base, which openExtracted passes as the directory
        // holding the .opf, so an NCX href is resolved next to the package document.
        String ncxUri = String.format("%s/%s", baseUrl, item.getHref());
        try (InputStream is = HttpConnector.request(ncxUri, "GET", null);
             BufferedInputStream bs = new BufferedInputStream(is);) {
            return XmlDocs.readWithStrategy(bs, NCXDoc.class, new TreeStrategy("", ""));
        }
    }


    /**
     * 从解压后的目录里读取 .opf
     */
    private static PackagingDoc readPackaging(String baseUrl, RootFile rootFile) throws Exception {
        // The full-path from container.xml is joined to the publication root, not to any
        // subdirectory.
        String packageUri = String.format("%s/%s", baseUrl, rootFile.getFullPath());
        try (InputStream is = HttpConnector.request(packageUri, "GET", null);
             BufferedInputStream bs = new BufferedInputStream(is);) {
            return XmlDocs.read(bs, PackagingDoc.class);
        }
    }

    /**
     * Network URLs are taken as the root of an extracted EPUB, while file URLs and strings without
     * a scheme are taken as zip files; anything else, such as a content: URI, reaches the
     * exception at the end.
     */
    public static EpubBook open(@NonNull String uri) throws Exception {
        if (URLUtil.isNetworkUrl(uri)) {  //网络连接，默认解压过后的 epub 的文件
            return openExtracted(PathNormalizer.normalize(Uri.parse(uri)).toString());
        } else if (URLUtil.isFileUrl(uri)) {//本地文件
            String path = PathNormalizer.normalize(Uri.parse(uri)).getPath();
            if (path == null || path.isEmpty()) {
                throw new IllegalArgumentException("file path is null, uri:[" + uri + "] isOpaque");
            }
            return openZip(new File(path));
        } else if (Uri.parse(uri).isRelative()) {
            // A string without a scheme is used as a file path exactly as given, with no
            // normalization.
            return openZip(new File(uri));
        }
        throw new IllegalArgumentException("not support uri:" + uri);
    }

    public static EpubBook openZip(File f) throws Exception {
        EpubBook eb = new EpubBook();
        eb.setFilePath(String.format("file://%s", f.getCanonicalPath()));
        // The zip file stays open on the book so its entries can be read later; it is closed
        // here only if loading fails.
        ZipFile zipFile = new ZipFile(f);
        eb.setZipFile(zipFile);
        try {
        //container.xml
        String containerPath = "META-INF/container.xml";
        // A missing entry makes getEntry return null and the read after it fail, and that
        // exception reaches the catch, which closes the zip.
        ZipEntry containerZipEntry = zipFile.getEntry(containerPath);
        InputStream cis = zipFile.getInputStream(containerZipEntry);
        BufferedInputStream bcis = new BufferedInputStream(cis);
        ContainerDoc container = XmlDocs.read(bcis, ContainerDoc.class);
        bcis.close();
        eb.setContainer(container);
        // Unlike openExtracted, this loop does not stop after the first package root file, so when
        // there are several, the packaging and NCX of the last one stay on the book.
        for (RootFile rf : eb.getContainer().getRootFiles()) {
            if (!"application/oebps-package+xml".equals(rf.getMediaType())) {
                continue;
            }
            String packageFilePath = rf.getFullPath();
            //opf file
            ZipEntry
                    packageZipEntry = zipFile.getEntry(packageFilePath);
            InputStream packageIs = zipFile.getInputStream(packageZipEntry);
            BufferedInputStream packageBS = new BufferedInputStream(packageIs);
            PackagingDoc packaging = XmlDocs.read(packageBS, PackagingDoc.class);
            packageBS.close();
            eb.setPackaging(packaging);

            // The spine's toc attribute names the manifest id of the NCX; when it is absent, no id
            // matches and the book gets no NCX.
            String tocItemIdRef = eb.getPackaging().getSpine().getToc();
            Set<Item> manifestItems = eb.getPackaging().getManifest();
            for (Item item : manifestItems) {
                // Every manifest item is indexed by its id, and a repeated id replaces the earlier
                // item.
                eb.getItemMap().put(item.getId(), item);
                if (item.getId().equals(tocItemIdRef)) {
                    eb.setRootFilePath(item.getHref());
                    String tocFilePath = eb.getItemRelativePath(item);
                    ZipEntry tocZipEntry = zipFile.getEntry(tocFilePath);
                    TreeStrategy tocNameStrategy = new TreeStrategy("", "");
                    InputStream tbs = zipFile.getInputStream(tocZipEntry);
                    BufferedInputStream bist = new BufferedInputStream(tbs);
                    NCXDoc ncx = XmlDocs.readWithStrategy(bist, NCXDoc.class, tocNameStrategy);
                    bist.close();
                    eb.setNcx(ncx);
                } else {
                    "nav".equals(item.getProperties());
                }
            }
        }
        } catch (Exception e) {
            // Closed before rethrowing because the book is not returned on failure, so nothing
            // else holds the zip to release it.
            zipFile.close();
            throw e;
        }
        return eb;
    }

    public static EpubBook openExtracted(String baseUri) throws Exception {
        EpubBook eb = new EpubBook();
        eb.setFilePath(baseUri);
        String baseUrl = eb.getBasePath();
        //container.xml
        ContainerDoc container = readContainer(baseUrl);
        eb.setContainer(container);
        for (RootFile rf : eb.getContainer().getRootFiles()) {
            if (!"application/oebps-package+xml".equals(rf.getMediaType())) {
                continue;
            }
            PackagingDoc packaging = readPackaging(baseUrl, rf);
            eb.setPackaging(packaging);
            String tocItemIdRef = eb.getPackaging().getSpine().getToc();
            Set<Item> manifestItems = eb.getPackaging().getManifest();
            String packagingUrl = String.format("%s/%s", baseUrl, rf.getFullPath());
            packagingUrl = packagingUrl.substring(0, packagingUrl.lastIndexOf('/'));
            for (Item item : manifestItems) {
                eb.getItemMap().put(item.getId(), item);
                if (item.getId().equals(tocItemIdRef)) {
                    eb.setRootFilePath(item.getHref());
                    NCXDoc ncx = readNcx(packagingUrl, item);
                    eb.setNcx(ncx);
                } else {
                    "nav".equals(item.getProperties());
                }
            }
            // Only the first root file with the package media type is loaded.
            break;
        }
        return eb;
    }
}
