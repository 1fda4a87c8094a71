/*
 * Forwards a ProtoBuf.Type alone to TypeDeserializer's lambda4 accessor, with no deserializer
 * instance.
 */
package kotlin.reflect.jvm.internal.impl.serialization.deserialization

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import qa.l_2

internal class TypeDeserializerLambda4 : l_2<ProtoBuf.Type, Any?> {

  companion object {
    /**
     * The class has no fields, so this one shared object can be reused.
     */
    @JvmField
    val INSTANCE = TypeDeserializerLambda4()
  }

  override fun invoke(p1: ProtoBuf.Type): Any? =
    TypeDeserializer.`accessor$TypeDeserializer$lambda4`(p1)
}
