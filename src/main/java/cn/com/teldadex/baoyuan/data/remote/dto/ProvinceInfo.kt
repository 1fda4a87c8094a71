/*
 * Carries one address area record decoded from JSON; each field is nullable and stays null when
 * its key is missing.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import cn.com.teldadex.baoyuan.data.remote.intercept.StringValueSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@MarkDto
data class ProvinceInfo(
    @SerialName("address_id")
    val addressId: Int? = null,
    @SerialName("gov_area_id")
    @Serializable(with = StringValueSerializer::class)
    val govAreaId: String? = null,
    @SerialName("level")
    val level: String? = null,
    @SerialName("name")
    val name: String? = null,
    @SerialName("parent_id")
    val parentId: Int? = null
)
