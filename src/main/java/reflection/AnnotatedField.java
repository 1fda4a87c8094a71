package reflection;

import com.github.houbb.heaven.util.util.Optional;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Element bound to a reflected field, holding a value and comparable with other annotated fields.
 */
public interface AnnotatedField extends Element, Comparable<AnnotatedField> {

    Object value();

    /**
     * 属性字段
     *
     * @return 属性字段
     */
    Field getField();


    /**
     * 获取所有注解
     *
     * @return 所有注解
     */
    List<Annotation> getAllAnnotations();

    /**
     * 获取注解
     *
     * @param type 类型
     * @return 注解
     */
    Annotation getAnnotation(Class type);

    /**
     * 获取所有注解
     *
     * @param type 类型
     * @return 注解
     */
    Optional<Annotation> findAnnotations(Class type);

    /**
     * Returns a field carrying the given value; whether this instance changes depends on the
     * implementation.
     */
    AnnotatedField withValue(Object remove);
}
