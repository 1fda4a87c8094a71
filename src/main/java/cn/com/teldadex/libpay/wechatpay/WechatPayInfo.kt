/*
 * Serializable WeChat Pay request parameters; every field defaults to null, so a payload missing
 * any key still deserializes.
 */
package cn.com.teldadex.libpay.wechatpay

import annotation.MarkDto
import kotlinx.serialization.Serializable

@Serializable
@MarkDto
data class WechatPayInfo(
    val appId: String? = null,
    val nonceStr: String? = null,
    val orgId: Int? = null,
    val packageX: String? = null,
    val partnerId: String? = null,
    val prepayId: String? = null,
    val sign: String? = null,
    val timestamp: String? = null,
) {
    /**
     * True only when six fields are set; orgId and packageX are not required.
     */
    fun check(): Boolean {
        return appId != null && nonceStr != null && partnerId != null && prepayId != null && sign != null && timestamp != null
    }
}
