/*
 * Runtime-retained; empty defaults to the empty string, required to true and data to false.
 */
package xmlbinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XmlDataField {
    String empty() default "";
    boolean required() default true;
    boolean data() default false;
}
