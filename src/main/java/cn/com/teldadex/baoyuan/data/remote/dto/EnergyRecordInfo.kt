/*
 * Decodes one energy record with a type code, a number, day and month strings, names, creation
 * time and icon.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps the snake-case keys to camel-case properties, and absent keys stay null.
 */
@MarkDto
@Serializable
data class EnergyRecordInfo(
    val type: Int? = null,
    val num: Int? = null,
    val day: String? = null,
    val month: String? = null,
    val name: String? = null,
    @SerialName("sub_name")
    val subName: String? = null,
    @SerialName("created_at")
    val createdAt: String? = null,
    val icon: String? = null
)
