/*
 * Serializable request body that names one goods item, where it comes from, its SKU and how many
 * to buy; no field has a default.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@MarkDto
data class PrepareCreateOrderRequest(
    @SerialName("goods_id")
    val goodsId : Int,
    @SerialName("goods_from")
    val goodsFrom : Int,
    @SerialName("sku_id")
    val skuId : Int,
    @SerialName("buy_num")
    val buyNum : Int,
)
