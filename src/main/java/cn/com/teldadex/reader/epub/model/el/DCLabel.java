package cn.com.teldadex.reader.epub.model.el;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

/**
 * A Dublin Core element of the OPF metadata (dc:title, dc:creator, dc:identifier, ...): its text
 * and the optional attributes EPUB 2 and 3 put on it.
 */
public class DCLabel {

    @Attribute(required = false)
    private String id;

    @Attribute(required = false)
    private String scheme;

    @Attribute(required = false)
    private String role;

    @Attribute(name = "file-as", required = false)
    private String fileAs;

    @Attribute(required = false)
    private String event;

    @Text(required = false)
    private String value;

    public String getId(){
        return id;
    }

    public String getScheme(){
        return scheme;
    }

    public String getRole(){
        return role;
    }

    public String getFileAs(){
        return fileAs;
    }

    public String getEvent(){
        return event;
    }

    public String getValue(){
        return value;
    }
}
