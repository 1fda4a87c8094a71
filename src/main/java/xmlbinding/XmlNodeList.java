/*
 * Runtime-retained wrapper around a required array of XmlNode annotations.
 */
package xmlbinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XmlNodeList {
    XmlNode[] value();
}
