package cn.com.teldadex.baoyuan.data.remote.dto

import h.a_2
import kotlinx.serialization.Serializable

/**
 * Both fields default to null when absent, so even an empty JSON object decodes.
 */
@Serializable
@a_2
data class GoodsListPageInfo(
    val total: Int? = null,
    val list: List<GoodsInfo>? = null
)
