/*
 * Holds one user's account and VIP membership details decoded from JSON, mapping snake_case keys
 * such as date_start to camelCase properties, and can be passed through Android Bundles.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key missing from the JSON decodes to null instead of
 * failing; only token is mutable.
 */
@Serializable
@Parcelize
data class UserInfo(
    @SerialName("id")
    val id: Int? = null,
    @SerialName("nickName")
    val nickName: String? = null,
    @SerialName("openid")
    val openid: String? = null,
    @SerialName("phone")
    val phone: String? = null,
    @SerialName("phoneCode")
    val phoneCode: String? = null,
    @SerialName("photo")
    val photo: String? = null,
    @SerialName("userName")
    val userName: String? = null,
    @SerialName("date_start")
    val dateStart: String? = null,
    @SerialName("date_end")
    val dateEnd: String? = null,
    @SerialName("day")
    val day: Int? = null,
    @SerialName("discount")
    val discount: Float? = null,
    @SerialName("vip_name")
    val vipName: String? = null,
    @SerialName("vip_status")
    val vipStatus: String? = null,
    @SerialName("token")
    var token: String? = null,
) : Parcelable
