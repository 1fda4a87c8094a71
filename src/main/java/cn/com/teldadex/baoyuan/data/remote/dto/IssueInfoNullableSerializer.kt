/*
 * Nullable IssueInfo serializer that delegates every call to NullSafeSerializer wrapping
 * IssueInfo's generated serializer.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import cn.com.teldadex.baoyuan.data.remote.intercept.NullSafeSerializer
import kotlinx.serialization.KSerializer

internal object IssueInfoNullableSerializer : KSerializer<IssueInfo?> by NullSafeSerializer(IssueInfo.serializer())
