/*
 * Runtime-retained wrapper holding an array of XmlAttributeItem annotations, with no default.
 */
package xmlbinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XmlAttributeList {

    XmlAttributeItem[] value();
}
