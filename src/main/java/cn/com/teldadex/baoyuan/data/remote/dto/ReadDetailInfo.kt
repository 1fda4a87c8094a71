/*
 * Decodes a resource type and ids from JSON; checkValid reports whether the required ones arrived.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@MarkDto
data class ReadDetailInfo(
    // 资源类型
    @SerialName("resourceType")
    val resourceType: Int? = null,

    // 对应的作品id
    @SerialName("resourceId")
    val resourceId: String? = null,

    // 对应的 issueId
    @SerialName("issueId")
    val issueId: String? = null,
) {

    // 检查是否有效
    fun checkValid(): Boolean {
        // resourceId is not checked, so a record lacking only it still counts as valid.
        return resourceType != null && issueId != null
    }
}
