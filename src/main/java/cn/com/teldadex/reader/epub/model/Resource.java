package cn.com.teldadex.reader.epub.model;

/**
 * A file referenced from within a publication, such as a content document, style sheet, image, audio, video or script.
 */
public class Resource 
{
    /**
     * DocumentResource and MediaResource add nothing, so both rely on this constructor.
     */
    public Resource()
    {
        
    }
}
