/*
 * Describes a city or area record decoded with kotlinx.serialization, where every field defaults
 * to null so a missing JSON key never fails decoding.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import cn.com.teldadex.baoyuan.data.remote.intercept.DeliveryTypeSerializer
import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@MarkDto
data class CityInfo(
    @SerialName("address_id")
    val addressId: Int? = null,
    @Serializable(DeliveryTypeSerializer::class)
    @SerialName("gov_area_id")
    val govAreaId: String? = null,
    @SerialName("level")
    val level: String? = null,
    @SerialName("name")
    val name: String? = null,
    @SerialName("parent_id")
    val parentId: Long? = null
)
