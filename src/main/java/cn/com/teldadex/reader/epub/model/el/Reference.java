/*
 * Holds the type, title and href attributes of one guide reference; each is optional, so any
 * getter returns null when its attribute is absent.
 */
package cn.com.teldadex.reader.epub.model.el;

import org.simpleframework.xml.Attribute;

/**
 * opf #guide @reference element mapping.
 */
public class Reference {

    @Attribute(required = false)
    private String type;

    @Attribute(required = false)
    private String title;

    @Attribute(required = false)
    private String href;

    public String getType(){
        return type;
    }

    public String getTitle(){
        return title;
    }

    public String getHref(){
        return href;
    }
}
