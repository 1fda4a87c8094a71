package cn.com.teldadex.reader.epub.model;

/**
 * The Metadata Element
 */
public class MetadataDoc {

}
