package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import cn.com.teldadex.baoyuan.data.remote.intercept.StringValueSerializer
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so a key missing from the payload decodes to
 * null instead of failing. Callers must therefore null-check each field, including the special,
 * recommend and imgs lists, which can be null rather than empty.
 */
@MarkDto
@Serializable
data class GoodsDetailInfo(
    val intField0: Int? = null,
    val intField1: Int? = null,
    val intField2: Int? = null,
    val intField3: Int? = null,
    val intField4: Int? = null,
    val intField5: Int? = null,
    val intField6: Int? = null,
    val stringField7: String? = null,
    val special: List<GoodsItem>? = null,
    val stringField9: String? = null,
    val stringField10: String? = null,
    val stringField11: String? = null,
    val stringField12: String? = null,
    // Decoded by the app's own string serializer instead of the built-in one
    @Serializable(with = StringValueSerializer::class)
    val stringField13: String? = null,
    val intField14: Int? = null,
    val stringField15: String? = null,
    val stringField16: String? = null,
    val stringField17: String? = null,
    val stringField18: String? = null,
    val stringField19: String? = null,
    val stringField20: String? = null,
    val stringField21: String? = null,
    val stringField22: String? = null,
    val intField23: Int? = null,
    val intField24: Int? = null,
    val intField25: Int? = null,
    val intField26: Int? = null,
    val recommend: List<GoodsItem>? = null,
    val stringField28: String? = null,
    val intField29: Int? = null,
    val intField30: Int? = null,
    val booleanField31: Boolean? = null,
    val booleanField32: Boolean? = null,
    val booleanField33: Boolean? = null,
    val intField34: Int? = null,
    val intField35: Int? = null,
    val intField36: Int? = null,
    val intField37: Int? = null,
    val intField38: Int? = null,
    val intField39: Int? = null,
    val imgs: List<String>? = null,
    val intField41: Int? = null,
    val stringField42: String? = null,
    val stringField43: String? = null,
    val stringField44: String? = null,
    val stringField45: String? = null,
    val stringField46: String? = null,
    val stringField47: String? = null,
    val stringField48: String? = null,
    val intField49: Int? = null,
    val stringField50: String? = null,
    val stringField51: String? = null,
    val stringField52: String? = null,
    val intField53: Int? = null,
    val stringField54: String? = null,
    val intField55: Int? = null,
    val stringField56: String? = null,
    val stringField57: String? = null,
    val intField58: Int? = null,
    val stringField59: String? = null,
    val intField60: Int? = null,
    val intField61: Int? = null,
    val stringField62: String? = null,
    val intField63: Int? = null,
    val intField64: Int? = null,
    val intField65: Int? = null,
    val intField66: Int? = null,
    val intField67: Int? = null,
    val intField68: Int? = null,
    val intField69: Int? = null,
    val intField70: Int? = null,
    val intField71: Int? = null,
    val intField72: Int? = null,
    val stringField73: String? = null,
    val text: Text? = null,
    val intField75: Int? = null,
    val stringField76: String? = null,
    val intField77: Int? = null,
    val intField78: Int? = null,
    val stringField79: String? = null,
    val intField80: Int? = null,
    val stringField81: String? = null,
    val stringField82: String? = null
) {
    // Unlike the outer class, these properties are non-null with empty defaults, so missing keys
    // give an empty list or an empty string. An explicit JSON null for any of them fails decoding
    // unless the Json instance coerces input values. The enclosing text property itself stays
    // nullable.
    @Serializable
    data class Text(
        val images: List<String> = emptyList(),
        val wares: List<Ware> = emptyList(),
        val ad: String = ""
    )
}
