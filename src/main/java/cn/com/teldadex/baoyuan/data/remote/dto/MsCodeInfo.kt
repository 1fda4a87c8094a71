/*
 * Holds one required expireTime number decoded from JSON, kept private to the class.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.Serializable

@MarkDto
@Serializable
data class MsCodeInfo(
    private val expireTime: Long
)
