/*
 * Holds one JSON record, decoded and encoded with kotlinx.serialization, whose snake_case keys are
 * mapped to camelCase properties by @SerialName, while unannotated properties such as cover, desc
 * and title use their own names as keys; related_issue_info decodes into a nested IssueInfo
 * object.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a JSON object missing any key still decodes
 * and leaves that property null; an empty object {} yields an instance with all fields null.
 */
@MarkDto
@Serializable
data class BokeInfo(
    val cover: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    val desc: String? = null,
    val file: String? = null,
    @SerialName("podcast_id") val podcastId: Int? = null,
    @SerialName("related_article_epub_src") val relatedArticleEpubSrc: String? = null,
    @SerialName("related_article_id")  val relatedArticleId: Int? = null,              //文章ID
    @SerialName("related_issue_cover") val relatedIssueCover: String?=null,
    @SerialName("related_issue_id")    val relatedIssueId: Int? = null,
    @SerialName("related_issue_info")  val relatedIssueInfo: IssueInfo? = null,
    @SerialName("related_resource_id")   val relatedResourceId: Int? = null,
    @SerialName("related_resource_type") val relatedResourceType: Int? = null,
    @SerialName("related_title")  val relatedTitle: String? = null,
    @SerialName("related_webp_page") val relatedWebpPage: Int? = null,
    @SerialName("resource_category_id") val resourceCategoryId: Int? = null,
    @SerialName("resource_id") val resourceId: Int? = null,
    val sort: Int? = null,
    val status: Int? = null,
    val subtitle: String? = null,
    val title: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null
)
