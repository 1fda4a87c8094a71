/*
 * Holds one page of goods: an optional total count and item list, each null when absent from the
 * JSON.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class GoodsListPageInfo(
    val total: Int? = null,
    val list: List<GoodsInfo>? = null
)
