/*
 * Decodes a bridge message from the JSON keys t, u and d; data stays an unparsed JsonElement, and
 * absent keys become null.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@MarkDto
@Serializable
data class JsBridgeInfo(
    @SerialName("t")
    val type: String? = null,
    @SerialName("u")
    val url: String? = null,
    @SerialName("d")
    val data: JsonElement? = null
)
