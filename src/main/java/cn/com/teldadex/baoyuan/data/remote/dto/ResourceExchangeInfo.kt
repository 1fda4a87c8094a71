/*
 * Holds a decoded resource exchange reply; the issue_name and resource_name keys map to camelCase
 * properties, and any missing key leaves its field null.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@MarkDto
data class ResourceExchangeInfo(
    val cost: Int? = null,
    @SerialName("issue_name")
    val issueName: String? = null,
    @SerialName("resource_name")
    val resourceName: String? = null
)
