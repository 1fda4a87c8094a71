/*
 * Represents one order record exchanged as JSON through kotlinx.serialization, with each
 * snake_case key mapped onto a camelCase property. The class holds no logic: the generated
 * serializer does the mapping, except for delivery_type, which is handled by its own serializer.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import cn.com.teldadex.baoyuan.data.remote.intercept.DeliveryTypeSerializer
import annotation.MarkDto
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Every property is nullable and defaults to null, so a JSON object that leaves out any key still
 * decodes, and an instance built with no arguments has every field null. Callers must null-check
 * each value. For every property except delivery_type, an explicit JSON null and a missing key
 * both give null. Timestamps such as pay_time stay raw strings and are never parsed as dates.
 * proxy_org_id, qrcode_id and share_uid are typed as String, while the other ids are Int. Only
 * delivery_type skips the default String serializer and is read and written by
 * DeliveryTypeSerializer.
 */
@MarkDto
@Serializable
data class OrderCompleteInfo(
        @SerialName("application_id")
        val applicationId: Int? = null,
        @SerialName("biz_type")
        val bizType: Int? = null,
        @SerialName("buy_way")
        val buyWay: Int? = null,
        @SerialName("card_id")
        val cardId: Int? = null,
        @SerialName("close_type")
        val closeType: Int? = null,
        @SerialName("complete_time")
        val completeTime: String? = null,
        @SerialName("created_at")
        val createdAt: String? = null,
        @SerialName("delivery_time")
        val deliveryTime: String? = null,
        @SerialName("delivery_type")
        @Serializable(with = DeliveryTypeSerializer::class)
        val deliveryType: String? = null,
        @SerialName("express_state")
        val expressState: Int? = null,
        @SerialName("from_org_id")
        val fromOrgId: Int? = null,
        @SerialName("is_card_env")
        val isCardEnv: Int? = null,
        @SerialName("is_org_self")
        val isOrgSelf: Int? = null,
        @SerialName("is_purchase")
        val isPurchase: Int? = null,
        @SerialName("is_sandbox")
        val isSandbox: Int? = null,
        @SerialName("is_subscribe")
        val isSubscribe: Int? = null,
        @SerialName("order_no")
        val orderNo: String? = null,
        @SerialName("order_state")
        val orderState: Int? = null,
        @SerialName("order_type")
        val orderType: Int? = null,
        @SerialName("org_id")
        val orgId: Int? = null,
        @SerialName("pay_time")
        val payTime: String? = null,
        @SerialName("pay_type")
        val payType: Int? = null,
        @SerialName("proxy_org_id")
        val proxyOrgId: String? = null,
        @SerialName("qrcode_id")
        val qrcodeId: String? = null,
        @SerialName("qrcode_type")
        val qrcodeType: Int? = null,
        @SerialName("share_id")
        val shareId: Int? = null,
        @SerialName("share_uid")
        val shareUid: String? = null,
        @SerialName("ship_time")
        val shipTime: String? = null,
        @SerialName("ship_type")
        val shipType: Int? = null,
        @SerialName("stock_state")
        val stockState: Int? = null,
        @SerialName("trade_id")
        val tradeId: Int? = null,
        @SerialName("updated_at")
        val updatedAt: String? = null,
        @SerialName("user_id")
        val userId: Int? = null,
        @SerialName("user_type")
        val userType: Int? = null
)
