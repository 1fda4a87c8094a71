/*
 * Serializable category tree node: every field is nullable and defaults to null, so absent keys
 * decode to null, and sublevels nests further nodes recursively.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.Serializable

@MarkDto
@Serializable
data class CategoryInfo(
    val appoint: Int? = null,
    val category: Int? = null,
    val id: Int? = null,
    val name: String? = null,
    val speed: Int? = null,
    val status: Int? = null,
    val sublevels: List<CategoryInfo?>? = null
)
