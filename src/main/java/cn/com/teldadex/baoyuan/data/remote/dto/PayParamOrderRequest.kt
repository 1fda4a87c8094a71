/*
 * Serializable request body that names an order by its order number, with JSON keys order_no,
 * buy_way and pay_type.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the caller omits buyWay or payType, it holds 2.
 */
@Serializable
@MarkDto
data class PayParamOrderRequest(
    @SerialName("order_no")
    val orderNo : String,
    @SerialName("buy_way")
    val buyWay : Int = 2,
    @SerialName("pay_type")
    val payType : Int = 2
)
