/*
 * Serializable DTO holding an image string and an id read from the JSON key uniqid; both fields
 * default to null.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@MarkDto
@Serializable
data class ImgCodeInfo(
    @SerialName("image")
    val image: String? = null,
    @SerialName("uniqid")
    val id: String? = null
)
