/*
 * Runtime-retained; strict defaults to true and name to the empty string.
 */
package xmlbinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XmlDefinition {
    boolean strict() default true;
    String name() default "";
}
