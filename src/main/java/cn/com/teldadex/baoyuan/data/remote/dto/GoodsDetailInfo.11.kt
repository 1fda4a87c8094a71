package cn.com.teldadex.baoyuan.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import annotation.MarkDto

/**
 * goodsId and text have no defaults, so both keys must be present in the JSON. Either may be null,
 * but a missing key fails decoding with MissingFieldException.
 */
@MarkDto
@Serializable
data class GoodsDetailInfo(
    val goodsId: Int?,
    val text: Text?
) {
    /**
     * Every field defaults to null, so an empty object decodes to a Text with all fields null.
     */
    @MarkDto
    @Serializable
    data class Text(
        @SerialName("description")
        val description: String? = null,
        @SerialName("goods_extend_id")
        val goodsExtendId: Int? = null,
        @SerialName("goods_id")
        val goodsId: Int? = null,
        @SerialName("user_info_tip")
        val userInfoTip: String? = null
    )
    @MarkDto
    @Serializable
    data class GoodsItem(
        @SerialName("bar_code")
        val barCode: String? = null,
        @SerialName("buy_limit_num")
        val buyLimitNum: Int? = null,
        @SerialName("code")
        val code: String? = null,
        @SerialName("discount_name")
        val discountName: String? = null,
        @SerialName("distributor_goods_item_id")
        val distributorGoodsItemId: Int? = null,
        @SerialName("goods_id")
        val goodsId: Int? = null,
        @SerialName("img_url")
        val imgUrl: String? = null,
        @SerialName("is_free_goods")
        val isFreeGoods: Boolean? = null,
        @SerialName("is_free_postage")
        val isFreePostage: Boolean? = null,
        @SerialName("is_gift")
        val isGift: Int? = null,
        @SerialName("is_goods_discount")
        val isGoodsDiscount: Boolean? = null,
        @SerialName("is_share_price")
        val isSharePrice: Int? = null,
        @SerialName("is_share_stock")
        val isShareStock: Int? = null,
        @SerialName("item_num")
        val itemNum: Int? = null,
        @SerialName("k1")
        val k1: String? = null,
        @SerialName("k1_id")
        val k1Id: Int? = null,
        @SerialName("v1")
        val v1: String? = null,
        @SerialName("v1_id")
        val v1Id: Int? = null,
        @SerialName("k2")
        val k2: String? = null,
        @SerialName("k2_id")
        val k2Id: Int? = null,
        @SerialName("v2")
        val v2: String? = null,
        @SerialName("v2_id")
        val v2Id: Int? = null,
        @SerialName("org_id")
        val orgId: Int? = null,
        @SerialName("price")
        val price: String? = null,
        @SerialName("price2")
        val price2: String? = null,
        val s1: Int? = null,
        val s2: Int? = null,
        val s3: Int? = null,
        val s4: Int? = null,
        @SerialName("sku_id")
        val skuId: Int? = null,
        @SerialName("source_goods_id")
        val sourceGoodsId: Int? = null,
        @SerialName("start_num")
        val startNum: Int? = null,
        @SerialName("supplier_goods_id")
        val supplierGoodsId: Int? = null,
        @SerialName("supplier_goods_item_id")
        val supplierGoodsItemId: Int? = null,
        @SerialName("supplier_org_id")
        val supplierOrgId: Int? = null,
        @SerialName("weight")
        val weight: String? = null
    )

}
