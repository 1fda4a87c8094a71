/*
 * Holds one shipping-fee option decoded from JSON by kotlinx.serialization, mapping the payload's
 * snake_case keys onto camelCase properties.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import cn.com.teldadex.baoyuan.data.remote.intercept.DeliveryTypeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key missing from the payload decodes as null instead of
 * raising a missing-field error; delivery_type is read through DeliveryTypeSerializer rather than
 * the default String serializer.
 */
@MarkDto
@Serializable
data class ShippingFeeInfo(
    @Serializable(with = DeliveryTypeSerializer::class)
    @SerialName("delivery_type")
    val deliveryType: String? = null,
    val desc: String? = null,
    @SerialName("is_allow")
    val isAllow: Boolean? = null,
    val key: String? = null,
    val message: String? = null,
    val name: String? = null,
    @SerialName("org_yes")
    val orgYes: Int? = null,
    @SerialName("pay_money")
    val payMoney: Int? = null,
)
