/*
 * Binds a TypeDeserializer at construction, and each invoke passes it with the incoming
 * ProtoBuf.Type to the lambda3 accessor.
 */
package kotlin.reflect.jvm.internal.impl.serialization.deserialization

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import qa.l_2

internal class TypeDeserializerLambda3(private val typeDeserializer: TypeDeserializer) :
  l_2<ProtoBuf.Type, Any?> {

  override fun invoke(p1: ProtoBuf.Type): Any? =
    TypeDeserializer.`accessor$TypeDeserializer$lambda3`(this.typeDeserializer, p1)
}
