package cn.com.teldadex.baoyuan.data.remote.dto

import android.os.Parcelable
import cn.com.teldadex.baoyuan.data.remote.intercept.DeliveryTypeSerializer
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName

/**
 * 地址信息
 * @property uid Int?
 * @property receiveAddressId Int?
 * @property address String?
 * @property sex Int?
 * @property sexTxt String?
 * @property userReceiveName String?
 * @property userReceivePhone String?
 * @property createdAt String?
 * @property updatedAt String?
 * @property default Int?
 * @property city String?
 * @property province String?
 * @property region String?
 * @property street String?
 * @property postCode String?
 * @property lng String?
 * @property lat String?
 * @property addressIds List<String?>?
 * @property addressId Long?
 */
@kotlinx.serialization.Serializable
@Parcelize
data class AddressInfo(
    val address: String? = null,
    @SerialName("address_id")
    val addressId: Long? = null,
    @SerialName("address_ids")
    val addressIds: List<@kotlinx.serialization.Serializable(DeliveryTypeSerializer::class) String?>? = null,
    val city: String? = null,
    @SerialName("created_at")
    val createdAt: String? = null,
    val default: Int? = null,
    val lat: String? = null,
    val lng: String? = null,
    @SerialName("post_code")
    val postCode: String? = null,
    val province: String? = null,
    @SerialName("receive_address_id")
    val receiveAddressId: Int? = null,
    val region: String? = null,
    val sex: Int? = null,
    @SerialName("sex_txt")
    val sexTxt: String? = null,
    val street: String? = null,
    val uid: Int? = null,
    @SerialName("updated_at")
    val updatedAt: String? = null,
    @SerialName("user_receive_name")
    val userReceiveName: String? = null,
    @SerialName("user_receive_phone")
    val userReceivePhone: String? = null
): Parcelable
