/*
 * Runtime-retained annotation with no elements, so only its presence carries meaning.
 */
package xmlbinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XmlMarker {
}
