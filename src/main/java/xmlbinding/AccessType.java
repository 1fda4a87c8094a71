/*
 * Two access modes; FIELD is the default chosen by XmlAccessor.
 */
package xmlbinding;

/**
 * 访问方式：字段或属性
 *
 */
public enum AccessType {

    FIELD,
    PROPERTY
}
