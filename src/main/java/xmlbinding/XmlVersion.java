/*
 * Runtime-retained; name defaults to empty and revision to 1.0, while required defaults to false,
 * unlike in XmlAttribute.
 */
package xmlbinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 版本号控制
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlVersion {


    String name() default "";
    boolean required() default false;
    double revision() default 1.0;
}
