/*
 * Serializable chat record: none of its three fields has a default, so decoding needs each one
 * present.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.Serializable

@MarkDto
@Serializable
data class ChatRecordInfo(
    val chatId: String,
    val chatType: Int,
    val chatTitle: String,
)
