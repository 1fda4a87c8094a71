/*
 * Holds one video record decoded from JSON by kotlinx.serialization, with snake_case keys mapped
 * to camelCase properties through SerialName; the class declares no members beyond its constructor
 * properties.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a key that is absent or explicitly null in
 * the payload decodes to null instead of failing; relatedIssueInfo alone is decoded through
 * IssueInfoNullableSerializer rather than the default serializer for IssueInfo.
 */
@Serializable
@MarkDto
data class VideoInfo(
    val cover: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    val desc: String? = null,
    val duration: Int? = null,
    val file: String? = null,
    @SerialName("has_summary") val hasSummary: Int? = null,
    @SerialName("related_article_epub_src") val relatedArticleEpubSrc: String? = null,
    @SerialName("related_article_id") val relatedArticleId: Int? = null,
    @SerialName("related_issue_id") val relatedIssueId: Int? = null,
    @SerialName("related_issue_info") @Serializable(with = IssueInfoNullableSerializer::class) val relatedIssueInfo: IssueInfo? = null,
    @SerialName("related_resource_id") val relatedResourceId: Int? = null,
    @SerialName("related_resource_type") val relatedResourceType: Int? = null,
    @SerialName("related_title") val relatedTitle: String? = null,
    @SerialName("related_webp_page") val relatedWebpPage: Int? = null,
    @SerialName("resource_category_id") val resourceCategoryId: Int? = null,
    @SerialName("resource_id") val resourceId: Int? = null,
    val sort: Int? = null,
    val source: Int? = null,
    val status: Int? = null,
    val title: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null,
    @SerialName("video_id") val videoId: Int? = null,
    @SerialName("video_source") val videoSource: Int? = null,
    @SerialName("video_type") val videoType: Int? = null
)
