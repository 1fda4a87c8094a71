/*
 * Lists attribute and element names as string arrays, each empty by default.
 */
package xmlbinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XmlStructure {
    String[] attributes() default {};
    String[] elements() default {};
}
