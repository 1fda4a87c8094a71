/*
 * Runtime-retained container for an array of XmlElement values that must be given.
 */
package xmlbinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XmlElements {
    XmlElement[] value();
}
