/*
 * Holds the metadata of one issue or book as decoded by kotlinx.serialization, and derives from it
 * the resource kind, which content formats exist and a small cover image URL. The derived values
 * are computed once at construction from the constructor fields, in order: the format flags read
 * html, webp and jpg, and imgCover then relies on hasEpub, so the flags must stay above it.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import cn.com.teldadex.baoyuan.data.remote.intercept.DeliveryTypeSerializer
import cn.com.teldadex.baoyuan.env.ResourceType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import annotation.MarkDto

/**
 * 某一期 issue 信息数据
 * [resourceType] 是书或杂志, 具体查看: [ResourceType]
 */
@Serializable
@MarkDto
data class IssueInfo(
    val resourceType: Int,
    @Serializable(with = DeliveryTypeSerializer::class) val resourceId: String,
    @Serializable(with = DeliveryTypeSerializer::class) val issueId: String,
    val resourceName: String,
    val resourceCode: String? = null,
    val issueYear: Int? = null,
    val issueNo: Int? = null,
    val issueName: String? = null,
    val isbn: String? = null,
    val issn: String? = null,
    val press: String? = null,
    val publish: String? = null,
    val owner: String? = null,
    val text: String? = null,
    @Serializable(with = DeliveryTypeSerializer::class) val html: String? = null,
    @Serializable(with = DeliveryTypeSerializer::class) val jpg: String? = null,
    @Serializable(with = DeliveryTypeSerializer::class) val webp: String? = null,
    @Serializable(with = DeliveryTypeSerializer::class) val txt: String? = null,
    @Serializable(with = DeliveryTypeSerializer::class) val pdf: String? = null,
    @Serializable(with = DeliveryTypeSerializer::class) val count: String? = null,
    @Serializable(with = DeliveryTypeSerializer::class) val grade: String? = null,
    @Serializable(with = DeliveryTypeSerializer::class) val start: String? = null,
    val tag: String? = null,
    val tags: List<Tag?>? = null,
    val categoryName: String? = null,
    @SerialName("close_tts") val closeTts: Int? = null,
    @SerialName("record_id") @Serializable(with = DeliveryTypeSerializer::class) val recordId: String? = null,
) {
    /**
     * Both flags compare against ResourceType codes, so a value matching neither leaves both
     * false.
     */
    val isIssue = resourceType == ResourceType.ISSUE.type
    val isBook = resourceType == ResourceType.BOOK.type

    /**
     * compareTo here compares strings character by character, not as numbers: "0" gives 0 and
     * false, "12" gives true because '1' sorts after '0', and null falls back to 0 and false.
     */
    val hasEpub: Boolean = (html?.compareTo("0") ?: 0) > 0
    /**
     * Images count only when both webp and jpg pass the same string test, so a jpg value alone
     * leaves this false.
     */
    val hasImg: Boolean = (webp?.compareTo("0") ?: 0) > 0 && (jpg?.compareTo("0") ?: 0) > 0
    val onlyEpub: Boolean = hasEpub && !hasImg
    val onlyImg: Boolean = !hasEpub && hasImg
    val isBoth: Boolean = hasEpub && hasImg
    /**
     * When an EPUB exists, its html value picks the cover path, even if images also exist;
     * otherwise the jpg value is used.
     */
    val imgCover: String = if (hasEpub) {
        "http://epub.reader.example/epub${html}/${resourceId}/${resourceId}-${issueId}/cover_small.jpg"
    } else {
        "http://img1.reader.example/jpage${jpg}/${resourceId}/${resourceId}-${issueId}/cover_small.jpg"
    }

    /**
     * One entry of tags; both fields default to null when absent.
     */
    @Serializable
    @MarkDto
    data class Tag(
        val id: String? = null,
        val name: String? = null
    )
}
