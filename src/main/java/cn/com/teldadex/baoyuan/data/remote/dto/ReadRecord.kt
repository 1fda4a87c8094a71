/*
 * Serializable reading-progress record whose chapter and sentence ids genLocator turns into a
 * reader Locator.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so payloads missing any key still decode.
 */
@Keep
@Serializable
data class ReadRecord(
    val time: Int? = null,
    val readType: String? = null,
    val audioId: String? = null,
    val page: String? = null,
    val articleId: String? = null,
    val chapterId: String? = null,
    val sentenceId: String? = null,
    val duration: String? = null,
)
