package cn.com.teldadex.reader.epub.model.el;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

/**
 * #meta mapping, used both in the NCX head (name/content) and in OPF metadata (name/content in
 * EPUB 2, property/refines with a text value in EPUB 3). Every part is optional.
 */
public class Meta {

    @Attribute(required = false)
    private String id;

    @Attribute(required = false)
    private String name;

    @Attribute(required = false)
    private String content;

    @Attribute(required = false)
    private String property;

    @Attribute(required = false)
    private String refines;

    @Attribute(required = false)
    private String scheme;

    @Text(required = false)
    private String value;

    public String getId(){
        return id;
    }

    public String getName(){
        return name;
    }

    public String getContent(){
        return content;
    }

    public String getProperty(){
        return property;
    }

    public String getRefines(){
        return refines;
    }

    public String getScheme(){
        return scheme;
    }

    public String getValue(){
        return value;
    }
}
