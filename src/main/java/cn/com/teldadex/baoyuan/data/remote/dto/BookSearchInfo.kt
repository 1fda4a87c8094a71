/*
 * Holds one book search result decoded by kotlinx.serialization, with an optional nested
 * IssueInfo; only issueId, resourceId and resourceType have no default, so input lacking any of
 * them fails to decode.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
@Serializable
data class BookSearchInfo(
    // 作者
    val author: String? = null,
    // 内容
    val context: String? = null,
    val format: Int? = null,
    val highlight: List<String>? = null,
    val hit: String? = null,
    val id: Int? = null,
    val issueId: Int,
    val issueInfo: cn.com.teldadex.baoyuan.data.remote.dto.IssueInfo? = null,
    val name: String? = null,
    val pageInfo: Int? = null,
    // 出版社
    val press: String? = null,
    // 资源id
    val resourceId: Int,
    // 资源名称
    val resourceName: String? = null,
    // 资源类型
    val resourceType: Int,
    // 搜索类型
    val searchType: Int? = null,
    // 标题
    val title: String? = null,
    val type: String? = null
)
