/*
 * Stores a TypeDeserializer and a ProtoBuf.Type so that a later call with no arguments can pass
 * both to the lambda2 accessor.
 */
package kotlin.reflect.jvm.internal.impl.serialization.deserialization

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import qa.a_2

internal class TypeDeserializerLambda2(private val typeDeserializer: TypeDeserializer, private val proto: ProtoBuf.Type) :
  a_2<Any?> {

  override fun invoke(): Any? =
    TypeDeserializer.`accessor$TypeDeserializer$lambda2`(this.typeDeserializer, this.proto)
}
