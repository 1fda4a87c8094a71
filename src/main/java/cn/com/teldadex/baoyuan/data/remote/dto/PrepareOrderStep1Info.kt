/*
 * Decodes the order_book_name key into a nullable name that stays null when missing.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@MarkDto
data class PrepareOrderStep1Info(
    @SerialName("order_book_name")
    val orderBookName: String? = null

)
