package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import kotlinx.serialization.Serializable

/**
 * Unlike GoodsItem, these fields have no defaults, so kotlinx.serialization requires every key to
 * be present in the input, although it may be null.
 */
@MarkDto
@Serializable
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
    val weight: String?,
) {
    /**
     * Every field defaults to null, so keys missing from the input decode as null instead of
     * failing.
     */
    @MarkDto
    @Serializable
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
    ) {
        // Returns this item when either of its key/value option pairs matches the given ids.
        fun findGoodsItem(kId: Int, vId: Int): GoodsItem? {
            // Each pair matches only as a whole: k1Id must go with v1Id and k2Id with v2Id, so a
            // key from one pair and a value from the other never match. An unset id means its pair
            // cannot match.
            if (k1Id != null && kId == k1Id && v1Id != null && vId == v1Id) {
                return this
            }
            if (k2Id != null && kId == k2Id && v2Id != null && vId == v2Id) {
                return this
            }
            // This is also the result when all four ids are null.
            return null
        }

    }

    /**
     * Both the lists and their entries may be null, so readers must skip null elements.
     */
    @MarkDto
    @Serializable
    data class GoodsProperty(
        val combos: List<Combos?>?,
        val propertys: List<Property?>?,
    ) {
        @MarkDto
        @Serializable
        data class Combos(
            val k1Id: Int?,
            val k2Id: Int?,
            val selected: List<String?>?,
        )

        @MarkDto
        @Serializable
        data class Property(
            val id: Int?,
            val title: String?,
            val value: List<Value?>?,
        ) {
            @MarkDto
            @Serializable
            data class Value(
                val id: Int?,
                val title: String?,
            )
        }
    }

}
