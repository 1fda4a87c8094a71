/*
 * Declares an empty marker type that the other mutable marker interfaces extend.
 */
package markers

interface MappedMarker
