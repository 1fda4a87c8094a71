/*
 * Holds a decoded resource check reply; every field defaults to null, so JSON with missing keys
 * still decodes.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@MarkDto
data class ResourceCheckInfo(
    @SerialName("can_exchange")
    val canExchange: Int? = null,
    @SerialName("can_read")
    val canRead: Int? = null,
    val cost: Int? = null
)
