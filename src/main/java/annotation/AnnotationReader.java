/*
 * Declares a read-only query contract over annotations: lookups by resource, by name or by
 * annotation class, presence checks, and reads of attribute values either as a map or one
 * attribute at a time. Only signatures are declared here, so behaviour on null or missing values
 * is left to each implementation.
 */
package annotation;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;

public interface AnnotationReader {

    public boolean containsAllTypes(List<Class> types);

    public List<Annotation> getAnnotations(String resource);

    public List<Annotation> getAnnotationsByName(String fullName);

    public Annotation getAnnotation(String fullName);

    public Annotation getAnnotationByName(String type, String fullName);

    public boolean hasAnnotation(String fullName);

    public boolean isAnnotationPresent(Class<? extends Annotation> annotationType);

    public boolean hasAttribute(String attrName);

    public Object getValue(Class<? extends Annotation> annotation, String attr);

    public Map<String, Object> getAttributes(String source);

    @Deprecated
    public Map<String, Object> getAttributesByName(String resource);

    public Object getAnnotationValue(Annotation annotation, String attr);

    @Deprecated
    public Object getValueByName(String annotation, String attr);

    public Object getValueOf(Class<? extends Annotation> annotation, String attr);
}
