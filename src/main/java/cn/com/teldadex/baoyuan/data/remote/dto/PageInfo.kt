/*
 * Holds one page of a paged response: counts, page positions and items.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a response lacking any key still decodes; callers must
 * null-check each.
 */
@MarkDto
@Serializable
data class PageInfo<T>(
    val total: Int? = null,
    @SerialName("current_page") val currentPage: Int? = null,
    @SerialName("per_page") val perPage: Int? = null,
    @SerialName("last_page") val lastPage: Int? = null,
    val list: List<T>? = null,
)
