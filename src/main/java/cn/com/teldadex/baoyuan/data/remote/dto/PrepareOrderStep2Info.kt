/*
 * Holds the decoded result of a second order-preparation step: an order summary with a list of
 * goods grouped by organization, each group carrying its delivery switches, its goods lines and
 * the organization itself. kotlinx.serialization builds the tree top-down from JSON, and each
 * @SerialName maps a snake_case key onto a camelCase property. Every property is nullable with a
 * null default, so a missing key leaves null rather than failing. Callers therefore null-check at
 * each level before walking from the summary into orgGoodsList, then into goodsItemList,
 * expressSwitch and org.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import cn.com.teldadex.baoyuan.data.remote.intercept.DeliveryTypeSerializer
import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Order-wide totals sit here, with the per-organization breakdown in orgGoodsList. The types
 * follow the JSON as declared: goodsRealPriceTotal is a Double while realPrice and totalNum are
 * Strings, so a caller comparing them has to parse the Strings first.
 */
@MarkDto
@Serializable
data class PrepareOrderStep2Info(
     @SerialName("biz_type")
     val bizType: Int? = null,
     @SerialName("combine_order_no")
     val combineOrderNo: String? = null,
     @SerialName("goods_real_price_total")
     val goodsRealPriceTotal: Double? = null,
     @SerialName("is_free_postage")
     val isFreePostage: Boolean? = null,
     @SerialName("order_type")
     val orderType: Int? = null,
     @SerialName("org_goods_list")
     val orgGoodsList: List<OrgGoods>? = null,
     @SerialName("real_price")
     val realPrice: String? = null,
     @SerialName("total_num")
     val totalNum: String? = null,
     @SerialName("trade_pay_uri")
     val tradePayUri: String? = null
) {
     /**
      * One entry per organization in the order, with that group's own orderNo, item count
      * (orgGoodsNum, a String) and subtotal (orgRealPrice, a Double) next to its goods lines.
      */
     @MarkDto
     @Serializable
     data class OrgGoods(
          @SerialName("express_switch")
          val expressSwitch: ExpressSwitch? = null,
          @SerialName("goods_item_list")
          val goodsItemList: List<GoodsItem>? = null,
          @SerialName("order_no")
          val orderNo: String? = null,
          @SerialName("org")
          val org: Org? = null,
          @SerialName("org_goods_num")
          val orgGoodsNum: String? = null,
          @SerialName("org_real_price")
          val orgRealPrice: Double? = null
     ) {
          /**
           * The delivery and invoice flags mix encodings: isDeliveryExpress and userOpenInvoice
           * are Ints while isDeliverySelf is a Boolean, so each must be tested in its own type.
           */
          @MarkDto
          @Serializable
          data class ExpressSwitch(
               @SerialName("is_delivery_express")
               val isDeliveryExpress: Int? = null,
               @SerialName("is_delivery_self")
               val isDeliverySelf: Boolean? = null,
               @SerialName("user_open_invoice")
               val userOpenInvoice: Int? = null
          )

          /**
           * A single goods line. deliveryType is a String, but it is read and written through
           * DeliveryTypeSerializer rather than the default String serializer. Quantities, prices,
           * postage and weight arrive as Strings and isGift is a String too, so arithmetic on them
           * needs parsing and null handling. The per-item deliveryExpress and deliverySelf flags
           * are Booleans, unlike the Int and Boolean mix in ExpressSwitch.
           */
          @MarkDto
          @Serializable
          data class GoodsItem(
               val config: String? = null,
               @SerialName("config_txt")
               val configTxt: String? = null,
               @SerialName("delivery_express")
               val deliveryExpress: Boolean? = null,
               @SerialName("delivery_self")
               val deliverySelf: Boolean? = null,
               @SerialName("delivery_type")
               @Serializable(with = DeliveryTypeSerializer::class)
               val deliveryType: String? = null,
               @SerialName("discount_name")
               val discountName: String? = null,
               @SerialName("goods_id")
               val goodsId: String? = null,
               @SerialName("goods_state")
               val goodsState: Int? = null,
               @SerialName("goods_type")
               val goodsType: Int? = null,
               @SerialName("image_url")
               val imageUrl: String? = null,
               @SerialName("is_forbider_discount")
               val isForbiderDiscount: Boolean? = null,
               @SerialName("is_free_goods")
               val isFreeGoods: Boolean? = null,
               @SerialName("is_free_postage")
               val isFreePostage: Boolean? = null,
               @SerialName("is_gift")
               val isGift: String? = null,
               @SerialName("is_goods_discount")
               val isGoodsDiscount: Boolean? = null,
               val name: String? = null,
               @SerialName("not_join_discount")
               val notJoinDiscount: Int? = null,
               val num: String? = null,
               @SerialName("org_id")
               val orgId: Int? = null,
               @SerialName("origin_price")
               val originPrice: String? = null,
               val postage: String? = null,
               @SerialName("postage_id")
               val postageId: Int? = null,
               val price: String? = null,
               @SerialName("sku_id")
               val skuId: String? = null,
               @SerialName("ump_id")
               val umpId: Int? = null,
               @SerialName("ump_type")
               val umpType: Int? = null,
               val unit: Int? = null,
               @SerialName("unit_txt")
               val unitTxt: String? = null,
               @SerialName("user_attachment_list")
               val userAttachmentList: String? = null,
               @SerialName("user_message")
               val userMessage: String? = null,
               val weight: String? = null
          )

          /**
           * Identifies the organization behind a group of goods. Its orgId is an Int, the same
           * type as orgId on each GoodsItem, so the two can be compared directly.
           */
          @MarkDto
          @Serializable
          data class Org(
               @SerialName("org_id")
               val orgId: Int? = null,
               @SerialName("org_logo")
               val orgLogo: String? = null,
               @SerialName("org_name")
               val orgName: String? = null,
               @SerialName("postage_role_type")
               val postageRoleType: Int? = null
          )
     }
}
