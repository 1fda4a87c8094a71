package markers

/** Specifies that a type is _mutable_, that is, it has mutating methods which change its state.  */
interface MutableIteratorMarker : MappedMarker
