/*
 * Runtime-retained, with the name and empty elements defaulting to the empty string and required
 * defaulting to true.
 */
package xmlbinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XmlAttribute {
    /**
     * 属性名称
     */
    String name() default "";

    /**
     * 默认属性值
     */
    String empty() default "";

    /**
     * 是否必需
     */
    boolean required() default true;
}
