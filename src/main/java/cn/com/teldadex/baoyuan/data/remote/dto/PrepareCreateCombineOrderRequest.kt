/*
 * Serializable request body that pairs an order book name with a receiving address id and a user
 * message, using snake_case JSON keys.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If no userMessage is given, it holds a single hyphen.
 */
@Serializable
@MarkDto
data class PrepareCreateCombineOrderRequest(
    @SerialName("order_book_name")
    val orderBookName : String,
    @SerialName("receive_address_id")
    val receiveAddressId : Int,
    @SerialName("user_message")
    val userMessage : String = "-",
)
