/*
 * Kept at runtime; access defaults to FIELD and required defaults to true.
 */
package xmlbinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 访问字段或者属性
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlAccessor {

    AccessType value() default AccessType.FIELD;

    boolean required() default true;
}
