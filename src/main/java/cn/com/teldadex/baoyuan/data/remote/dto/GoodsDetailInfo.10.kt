package cn.com.teldadex.baoyuan.data.remote.dto

import androidx.annotation.Keep
import annotation.MarkDto

/**
 * Every field is nullable with no default, so each must be passed when building one, and callers
 * must handle null for any of them. Prices and weight are strings and need parsing before
 * arithmetic. Unlike a data class, two instances compare equal only if they are the same object.
 */
@Keep
@MarkDto
class GoodsDetailInfo(
    val buyLimitNum: Int?,
    val code: String?,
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
    val weight: String?
) {
    /**
     * A data class with every field defaulting to null, so it can be built from any subset of
     * fields and compares equal by value across all of them. isGift, isSharePrice and isShareStock
     * are Int, not Boolean like the other is-fields.
     */
    @Keep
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
        val weight: String? = null
    )
}
