package cn.com.teldadex.baoyuan.data.remote.dto

import h.a_2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so missing JSON keys still decode.
 */
@a_2
@Serializable
data class BlockResourceInfo(
    @SerialName("resource_type") val resourceType: Int? = null,
    @SerialName("block_name") val blockName: String? = null,
    @SerialName("list") val list: List<IssueInfo>? = null
)
