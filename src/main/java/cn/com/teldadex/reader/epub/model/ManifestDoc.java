package cn.com.teldadex.reader.epub.model;

/**
 * The Manifest Element
 */
public class ManifestDoc {

}
