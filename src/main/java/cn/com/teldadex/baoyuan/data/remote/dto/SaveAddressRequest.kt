/*
 * Holds the fields sent to save a delivery address, and kotlinx.serialization encodes them as JSON
 * under the snake_case keys shown.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is required and has no default, so decoding fails on any missing key. The
 * "default" flag and "sex" are carried as Int values rather than Boolean values.
 */
@MarkDto
@Serializable
data class SaveAddressRequest(
    @SerialName("receive_address_id") // ID
    val receiveAddressId: Int,
    @SerialName("user_receive_name") // 收货人
    val name: String,
    @SerialName("user_receive_phone") // 收货人手机号
    val phone: String,
    @SerialName("province") // 省
    val province: String,
    @SerialName("city") // 市
    val city: String,
    @SerialName("region") // 县
    val district: String,
    @SerialName("street") // 街道
    val street: String,
    @SerialName("address") // 详细地址
    val address: String,
    @SerialName("default") // 是否设置为默认地址
    val default: Int,
    @SerialName("sex") // 收货人性别
    val sex: Int,
    @SerialName("address_id")
    val addressId: String,
    @SerialName("address_ids")
    val addressIds: List<String>,
)
