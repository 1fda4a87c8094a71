/*
 * Holds one serializable block record with a numeric resource type, a block name and its list of
 * IssueInfo entries.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so input that lacks any of these keys still deserializes.
 */
@Keep
@Serializable
data class BlockResourceInfo(
    @SerialName("resource_type") val resourceType: Int? = null,
    @SerialName("block_name") val blockName: String? = null,
    @SerialName("list") val list: List<IssueInfo>? = null
)
