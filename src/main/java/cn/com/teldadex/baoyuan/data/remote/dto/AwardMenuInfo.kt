/*
 * Decodes one award menu entry from JSON, mapping snake_case keys to properties; any missing key
 * decodes as null.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import annotation.MarkDto

@Serializable
@MarkDto
data class AwardMenuInfo(
    val id: Int? = null,
    @SerialName("name_view")
    val nameView: String? = null,
    @SerialName("resource_type")
    val resourceType: Int? = null
)
