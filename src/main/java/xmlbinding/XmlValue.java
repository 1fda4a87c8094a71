/*
 * Its one required element is named value, which allows the shorthand @XmlValue("text").
 */
package xmlbinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XmlValue {

    String value();
}
