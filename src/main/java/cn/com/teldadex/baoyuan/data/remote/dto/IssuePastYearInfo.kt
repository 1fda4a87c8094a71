/*
 * Serializable DTO pairing a year with its count and version, all required strings bound to
 * explicit JSON keys.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@MarkDto
@Serializable
data class IssuePastYearInfo(
    @SerialName("year")
    val year: String,
    @SerialName("count")
    val count: String,
    @SerialName("version")
    val version: String
)
