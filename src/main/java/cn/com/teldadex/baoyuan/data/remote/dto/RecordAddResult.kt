/*
 * Decoded response for adding a record, exposing the id read from the JSON key record_id.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import cn.com.teldadex.baoyuan.data.remote.intercept.DeliveryTypeSerializer
import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The id is decoded through DeliveryTypeSerializer rather than the default String serializer.
 */
@Keep
@Serializable
data class RecordAddResult (
    @SerialName("record_id")
    @Serializable(with = DeliveryTypeSerializer::class)
    val recordId: String? = null


)
