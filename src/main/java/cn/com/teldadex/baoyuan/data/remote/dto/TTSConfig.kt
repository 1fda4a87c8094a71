/*
 * Holds one text-to-speech option decoded from JSON by kotlinx.serialization and made Parcelable,
 * so it can travel in a Bundle or Intent.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so absent keys decode to null; status alone is
 * var and can change after decoding, and maxWords reads the allow_larger_word_limit key.
 */
@Parcelize
@Serializable
data class TTSConfig(
    val provider: String? = null,
    val lang: String? = null,
    val gender: String? = null,
    val per: String? = null,
    @SerialName("per_name")
    val perName: String? = null,
    val style: String? = null,
    @SerialName("try_audio")
    val tryAudio: String? = null,
    var status: Int? = null,
    @SerialName("provider_name")
    val providerName: String? = null,
    @SerialName("lang_name")
    val langName: String? = null,
    @SerialName("gender_name")
    val genderName: String? = null,
    @SerialName("default")
    val isDefault: Int? = null,
    @SerialName("vol_range")
    val volRange: String? = null,
    @SerialName("spd_range")
    val spdRange: String? = null,
    @SerialName("allow_larger_word_limit")
    val maxWords: Int? = null,
) : Parcelable
