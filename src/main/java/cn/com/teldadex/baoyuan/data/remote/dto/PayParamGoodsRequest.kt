/*
 * Serializes a combined order number with buy-way and pay-type codes as a request body.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@MarkDto
@Serializable
data class PayParamGoodsRequest(
    @SerialName("combine_order_no") val combineOrderNo: String,
    @SerialName("buy_way") val buyWay: Int = 2,
    @SerialName("pay_type") val payType: Int = 2,
)
