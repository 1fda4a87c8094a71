/*
 * Passes the captured TypeDeserializer and the argument, converted with toInt(), to
 * TypeDeserializer's lambda1 accessor.
 */
package kotlin.reflect.jvm.internal.impl.serialization.deserialization

import qa.l_2

internal class TypeDeserializerLambda1(private val typeDeserializer: TypeDeserializer) : l_2<Number, Any?> {

  override fun invoke(p1: Number): Any? =
    TypeDeserializer.`accessor$TypeDeserializer$lambda1`(this.typeDeserializer, p1.toInt())
}
