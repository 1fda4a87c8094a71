/*
 * Runtime-retained; reference and prefix both default to the empty string.
 */
package xmlbinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XmlNamespace {
    String reference() default "";

    String prefix() default "";
}
