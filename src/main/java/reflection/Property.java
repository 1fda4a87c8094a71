package reflection;

/**
 * Element sub-type declaring no further methods of its own.
 */
public interface Property extends Element {
}
