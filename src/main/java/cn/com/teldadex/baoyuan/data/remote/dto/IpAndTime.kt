/*
 * Serializable DTO of two required strings; decoding fails if either is missing.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.Serializable

@MarkDto
@Serializable
data class IpAndTime(
    val time: String,
    val ip: String,
)
