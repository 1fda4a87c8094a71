package cn.com.teldadex.reader.epub.model;

/**
 * A publication document resource, such as a content document, image or CSS stylesheet.
 */
public class DocumentResource extends Resource {

}
