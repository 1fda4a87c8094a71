/*
 * Maps an order-record JSON payload onto nested kotlinx.serialization data classes, with each
 * @SerialName tying a snake_case key to a camelCase property. Every property is nullable and
 * defaults to null, so a missing key decodes to null instead of failing. The nested address,
 * goods, snapshot and button types decode the same way as parts of the top-level object. @Keep
 * marks each class to be kept during code shrinking.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The same PermissionButtons type is read from both "buttons" and "permission_buttons", and each
 * decodes on its own, so either, both or neither may be present. All times stay as raw strings and
 * are never parsed here.
 */
@Serializable
@Keep
data class OrderRecordInfo(
    @SerialName("biz_type") val bizType: Int? = null,
    @SerialName("pay_time") val payTime: String? = null,
    @SerialName("express_state_txt") val expressStateTxt: String? = null,
    @SerialName("delivery_time") val deliveryTime: String? = null,
    @SerialName("sign_time") val signTime: String? = null,
    @SerialName("complete_time") val completeTime: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("delivery_type_txt") val deliveryTypeTxt: String? = null,
    @SerialName("trade_address") val tradeAddress: TradeAddress? = null,
    @SerialName("goods_item_list") val goodsItemList: List<GoodsItem>? = null,
    @SerialName("order_no") val orderNo: String? = null,
    @SerialName("order_state") val orderState: Int? = null,
    @SerialName("buttons") val buttons: PermissionButtons? = null,
    @SerialName("permission_buttons") val permissionButtons: PermissionButtons? = null
) {
    /**
     * Each address part, plus the receiver's name and phone, is an optional string, so a partial
     * address decodes with the absent parts left null.
     */
    @Serializable
    @Keep
    data class TradeAddress(
        @SerialName("address") val address: String? = null,
        @SerialName("city") val city: String? = null,
        @SerialName("province") val province: String? = null,
        @SerialName("region") val region: String? = null,
        @SerialName("street") val street: String? = null,
        @SerialName("user_receive_name") val userReceiveName: String? = null,
        @SerialName("user_receive_phone") val userReceivePhone: String? = null
    )

    /**
     * The price and postage fields are preformatted text, not numbers, so no arithmetic can be
     * done on them here; num and goodsId stay null when their keys are absent.
     */
    @Serializable
    @Keep
    data class GoodsItem(
        @SerialName("goods_id") val goodsId: Long? = null,
        @SerialName("goods_snapshot") val goodsSnapshot: GoodsSnapshot? = null,
        @SerialName("item_snapshot") val itemSnapshot: List<ItemSnapshot>? = null,
        @SerialName("num") val num: Int? = null,
        @SerialName("postage_txt") val postageTxt: String? = null,
        @SerialName("price_txt") val priceTxt: String? = null,
        @SerialName("real_price_txt") val realPriceTxt: String? = null,
        @SerialName("total_real_price_txt") val totalRealPriceTxt: String? = null
    )
    {
        /**
         * Holds the goods image URL and name.
         */
        @Serializable
        @Keep
        data class GoodsSnapshot(
            @SerialName("image_url") val imageUrl: String? = null,
            @SerialName("name") val name: String? = null
        )
        /**
         * Each entry pairs the strings k and v with the Long ids kId and vId, and any of the four
         * can be null.
         */
        @Serializable
        @Keep
        data class ItemSnapshot(
            @SerialName("k") val k: String? = null,
            @SerialName("k_id") val kId: Long? = null,
            @SerialName("v") val v: String? = null,
            @SerialName("v_id") val vId: Long? = null
        )
    }

    /**
     * Every flag is Boolean?, so a missing key gives null rather than false, and callers must
     * choose how to treat null.
     */
    @Serializable
    @Keep
    data class PermissionButtons(
        @SerialName("after_sale") val afterSale: Boolean? = null,
        @SerialName("batch_refund") val batchRefund: Boolean? = null,
        @SerialName("book_repeat_order") val bookRepeatOrder: Boolean? = null,
        @SerialName("bookan") val bookan: Boolean? = null,
        @SerialName("close") val close: Boolean? = null,
        @SerialName("comment") val comment: Boolean? = null,
        @SerialName("deliver_confirm") val deliverConfirm: Boolean? = null,
        @SerialName("invoice") val invoice: Boolean? = null,
        @SerialName("pay") val pay: Boolean? = null,
        @SerialName("receive_goods_delay") val receiveGoodsDelay: Boolean? = null,
        @SerialName("show_express") val showExpress: Boolean? = null,
        @SerialName("staff") val staff: Boolean? = null
    )
}
