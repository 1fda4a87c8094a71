/*
 * Data model for the NCX table of contents, which Simple XML fills when EpubLoader reads the toc
 * file. Only head, docTitle and navMap are mapped from XML, and the other fields stay null unless
 * set in code. LinkedHashSet keeps meta entries and navigation points in document order.
 */
package cn.com.teldadex.reader.epub.model;

import cn.com.teldadex.reader.epub.model.el.Meta;
import cn.com.teldadex.reader.epub.model.el.NCXTarget;
import cn.com.teldadex.reader.epub.model.el.NavLabel;
import cn.com.teldadex.reader.epub.model.el.NavPoint;

import java.util.LinkedHashSet;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * NCX navigation document, the legacy table of contents of an EPUB publication
 */
@Root(name = "ncx")
public class NCXDoc 
{

    /**
     * With no name given, the element name defaults to the field name, so this reads <head> and
     * its <meta> children; the element is required, so an NCX without <head> fails to read.
     */
    @ElementList(entry = "meta")
    private LinkedHashSet<Meta> head;

    /**
     * The document title
     */
    @Element(name = "docTitle")
    private NavLabel docTitle;

    /**
     * This field has no annotation, and neither do pageList, navList or navInfo, so parsing leaves
     * all four null.
     */
    private NavLabel docAuthor;

    /**
     * Reads <navMap> and keeps its direct <navPoint> children in order; like head, the element is
     * required.
     */
    @ElementList(entry = "navPoint")
    private LinkedHashSet<NavPoint> navMap;

    private LinkedHashSet<NCXTarget> pageList;

    private LinkedHashSet<NCXTarget> navList;

    private NavLabel navInfo;

    public NavLabel getDocAuthor() {
        return docAuthor;
    }

    public NavLabel getDocTitle() {
        return docTitle;
    }

    /**
     * Unlike the other getters, this one never returns null: on the first call with no set it
     * creates an empty set and stores it.
     */
    public LinkedHashSet<Meta> getHead() {
        if (head == null) {
            head = new LinkedHashSet<>();
        }
        return head;
    }

    public NavLabel getNavInfo() {
        return navInfo;
    }

    public LinkedHashSet<NCXTarget> getNavList() {
        return navList;
    }

    public LinkedHashSet<NavPoint> getNavMap() {
        return navMap;
    }

    public LinkedHashSet<NCXTarget> getPageList() {
        return pageList;
    }

    public void setDocAuthor(NavLabel docAuthor) {
        this.docAuthor = docAuthor;
    }

    public void setDocTitle(NavLabel docTitle) {
        this.docTitle = docTitle;
    }

    public void setHead(LinkedHashSet<Meta> head) {
        this.head = head;
    }

    public void setNavInfo(NavLabel navInfo) {
        this.navInfo = navInfo;
    }

    public void setNavList(LinkedHashSet<NCXTarget> navList) {
        this.navList = navList;
    }

    public void setNavMap(LinkedHashSet<NavPoint> navMap) {
        this.navMap = navMap;
    }

    public void setPageList(LinkedHashSet<NCXTarget> pageList) {
        this.pageList = pageList;
    }
}
