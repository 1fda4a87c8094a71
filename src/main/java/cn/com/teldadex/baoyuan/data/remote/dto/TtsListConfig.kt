/*
 * Serializable holder for an optional total count and list of TTSConfig entries.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import kotlinx.serialization.Serializable
import annotation.MarkDto

@Serializable
@MarkDto
data class TtsListConfig(
    val total: Int? = null,
    val list: List<TTSConfig>? = null
)
