package cn.com.teldadex.baoyuan.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import annotation.MarkDto

/**
 * No property here has a default, so under default Json settings every key must appear in the
 * payload, even if its value is null; a missing key fails decoding. Prices and weight stay as
 * strings, so any arithmetic needs explicit parsing.
 */
@Serializable
@MarkDto
data class GoodsDetailInfo(
    val buyLimitNum: Int?,
    val code: String?,
    val config: List<Config?>?,
    val distributorGoodsItemId: Int?,
    val goodsId: Int?,
    val imgUrl: String?,
    val isFreeGoods: Boolean?,
    val isFreePostage: Boolean?,
    val isGoodsDiscount: Boolean?,
    val isSharePrice: Int?,
    val isShareStock: Int?,
    val itemNum: Int?,
    val orgId: Int?,
    val price: String?,
    val price2: String?,
    val skuId: Int?,
    val sourceGoodsId: Int?,
    val startNum: Int?,
    val supplierGoodsId: Int?,
    val supplierGoodsItemId: Int?,
    val supplierOrgId: Int?,
    val text: Text?,
    val weight: String?,
) {



    /**
     * Every property defaults to null, so a payload may leave out any key and still decode.
     */
    @Serializable
    @MarkDto
    data class GoodsItem(
        val barCode: String? = null,
        val buyLimitNum: Int? = null,
        val code: String? = null,
        val discountName: String? = null,
        val distributorGoodsItemId: Int? = null,
        val goodsId: Int? = null,
        val imgUrl: String? = null,
        val isFreeGoods: Boolean? = null,
        val isFreePostage: Boolean? = null,
        val isGift: Int? = null,
        val isGoodsDiscount: Boolean? = null,
        val isSharePrice: Int? = null,
        val isShareStock: Int? = null,
        val itemNum: Int? = null,
        val k1: String? = null,
        val k1Id: Int? = null,
        val v1: String? = null,
        val v1Id: Int? = null,
        val k2: String? = null,
        val k2Id: Int? = null,
        val v2: String? = null,
        val v2Id: Int? = null,
        val orgId: Int? = null,
        val price: String? = null,
        val price2: String? = null,
        val s1: Int? = null,
        val s2: Int? = null,
        val s3: Int? = null,
        val s4: Int? = null,
        val skuId: Int? = null,
        val sourceGoodsId: Int? = null,
        val startNum: Int? = null,
        val supplierGoodsId: Int? = null,
        val supplierGoodsItemId: Int? = null,
        val supplierOrgId: Int? = null,
        val weight: String? = null,
    )
    /**
     * The list and its elements are both nullable, so callers must skip null entries.
     */
    @Serializable
    @MarkDto
    data class Config(
        val k: String? = null,
        @SerialName("k_id")
        val kId: Int? = null,
        val values: List<Value?>? = null
    ) {
        // The img_url key maps to imgUrl.
        @Serializable
        @MarkDto
        data class Value(
            val id: Int? = null,
            @SerialName("img_url")
            val imgUrl: String? = null,
            val text: String? = null
        )
    }






}
