/*
 * Holds one shop category decoded from JSON by kotlinx.serialization.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All five properties default to null, so any absent key yields null. Every key is pinned with
 * SerialName, even where it matches the property name.
 */
@MarkDto
@Serializable
data class ShopCategoryInfo(
    @SerialName("category_id")
    val categoryId: Int? = null,
    @SerialName("name")
    val name: String? = null,
    @SerialName("biz_type")
    val bizType: Int? = null,
    @SerialName("logo")
    val logo: String? = null,
    @SerialName("parent_id")
    val parentId: Int? = null,
)
