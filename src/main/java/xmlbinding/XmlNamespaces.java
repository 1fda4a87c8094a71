/*
 * Groups several XmlNamespace values; when none are given the array is empty.
 */
package xmlbinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XmlNamespaces {
    XmlNamespace[] value() default {};
}
