/*
 * Decodes one banner from JSON and computes its intent type once from the button URL type when the
 * object is built.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import cn.com.teldadex.baoyuan.env.IntentType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import annotation.MarkDto

/**
 * Missing keys decode as null, and a null buttonUrlType is still passed to fromButtonUrlType.
 */
@Serializable
@MarkDto
data class BannerInfo(
    val id: Int? = null,
    val img: String? = null,
    @SerialName("button_url_type")
    val buttonUrlType: Int? = null,
    @SerialName("button_url_value")
    val buttonUrlValue: String? = null
) {
    // Derived from buttonUrlType unless the payload carries it explicitly
    val intentType: IntentType = IntentType.fromButtonUrlType(buttonUrlType)
}
