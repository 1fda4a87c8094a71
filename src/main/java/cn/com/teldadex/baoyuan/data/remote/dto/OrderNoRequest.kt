/*
 * Wraps one order number as a request body, serialized under the key order_no.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@MarkDto
@Serializable
data class OrderNoRequest(
    @SerialName("order_no") val orderNo: String,
)
