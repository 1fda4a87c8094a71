package markers

/** Specifies that a type is _mutable_, that is, it has mutating methods which change its state.  */
interface MutableMapMarker : MappedMarker {
    /**
     * Marks map entries; it extends MappedMarker directly, not MutableMapMarker.
     */
    interface Entry : MappedMarker
}
