/*
 * Decodes a response carrying one optional boolean flag, which stays null when the key is missing.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class FlagResult(
    val flag: Boolean? = null
)
