/*
 * Models an order response for kotlinx.serialization: a status code and a result holding a payment
 * flag and a list of order items, keyed by snake_case JSON names.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so a missing JSON key decodes to null instead of failing.
 */
@Serializable
@MarkDto
data class OrderInfo(
    @SerialName("result")
    val result: Result? = null,
    @SerialName("status")
    val status: Int? = null
) {
    @Serializable
    @MarkDto
    data class Result(
        @SerialName("list")
        val list: List<Item>? = null,
        @SerialName("need_pay")
        val needPay: Boolean? = null
    ) {
        @Serializable
        @MarkDto
        data class Item(
            @SerialName("combine_order_no")
            val combineOrderNo: Long? = null,
            @SerialName("combine_type")
            val combineType: Int? = null,
            @SerialName("order_no")
            val orderNo: Long? = null,
            @SerialName("org_id")
            val orgId: Int? = null,
            @SerialName("user_id")
            val userId: Int? = null
        )
    }
}
