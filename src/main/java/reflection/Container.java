/*
 * An Element that also lists its annotated fields and its properties.
 */
package reflection;

import java.util.List;

/**
 * 容器类型
 *
 */
public interface Container extends Element {

    List<AnnotatedField> getFields();
    List<Property> getProperties();
}
