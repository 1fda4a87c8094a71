package cn.com.teldadex.reader.epub.model;

/**
 * A non-document resource, such as an audio, video or image file.
 */
public class MediaResource extends Resource {

}
