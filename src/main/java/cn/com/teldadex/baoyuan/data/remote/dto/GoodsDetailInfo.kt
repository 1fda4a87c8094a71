package cn.com.teldadex.baoyuan.data.remote.dto

import cn.com.teldadex.baoyuan.data.remote.intercept.DeliveryTypeSerializer
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so a key missing from the JSON decodes to null
 * instead of failing. Prices stay strings and are never parsed here. deliveryType alone goes
 * through DeliveryTypeSerializer.
 */
@Serializable
@Keep
data class GoodsDetailInfo(
    val bizType: Int? = null,
    val bkCategoryId: Int? = null,
    val bkCategoryId2: Int? = null,
    val brandId: Int? = null,
    val buyLimitNum: Int? = null,
    val categoryId: Int? = null,
    val categoryId2: Int? = null,
    val code: String? = null,
    val config: List<Config>? = null,
    val confirmPrice: String? = null,
    val costPrice: String? = null,
    val createdAt: String? = null,
    val deliveryText: String? = null,
    @Serializable(with = DeliveryTypeSerializer::class) val deliveryType: String? = null,
    val distributorGoodsItemId: Int? = null,
    val formatBkCategory: String? = null,
    val formatCategory: String? = null,
    val formatGoodsState: String? = null,
    val formatGoodsType: String? = null,
    val formatSourceType: String? = null,
    val formatStockMode: String? = null,
    val formatUnit: String? = null,
    val formatVideoType: String? = null,
    val goodsFrom: Int? = null,
    val goodsId: Int? = null,
    val goodsState: Int? = null,
    val goodsType: Int? = null,
    val imgList: List<String>? = null,
    val imgUrl: String? = null,
    val isBuy: Int? = null,
    val isDisplay: Int? = null,
    val isFreeGoods: Boolean? = null,
    val isFreePostage: Boolean? = null,
    val isGoodsDiscount: Boolean? = null,
    val isMulti: Int? = null,
    val isSharePrice: Int? = null,
    val isShareStock: Int? = null,
    val isUserInfo: Int? = null,
    val isVirtual: Int? = null,
    val itemNum: Int? = null,
    val items: List<GoodsItem>? = null,
    val mainSkuId: Int? = null,
    val maxCostPrice: String? = null,
    val maxPrice: String? = null,
    val maxPrice2: String? = null,
    val minCostPrice: String? = null,
    val minPrice: String? = null,
    val minPrice2: String? = null,
    val name: String? = null,
    val notJoinDiscount: Int? = null,
    val notJoinDiscountId: String? = null,
    val notJoinDiscountText: String? = null,
    val offlineDate: String? = null,
    val orgId: Int? = null,
    val postage: String? = null,
    val postageId: Int? = null,
    val price: String? = null,
    val price2: String? = null,
    val prorateId: Int? = null,
    val prorateName: String? = null,
    val prorateType: Int? = null,
    val quota: Int? = null,
    val shareMemo: String? = null,
    val skuId: Int? = null,
    val sourceGoodsId: Int? = null,
    val sourceOrgId: Int? = null,
    val sourceType: Int? = null,
    val sourceUserId: Int? = null,
    val startNum: Int? = null,
    val stockMode: Int? = null,
    val supplierGoodsId: Int? = null,
    val supplierGoodsItemId: Int? = null,
    val supplierOrgId: Int? = null,
    val tags: String? = null,
    val text: Text? = null,
    val unit: Int? = null,
    val updatedAt: String? = null,
    val userId: Int? = null,
    val videoId: Int? = null,
    val videoName: String? = null,
    val videoType: Int? = null,
    val videoUrl: String? = null,
    val weight: String? = null
) {

    // Property names are snake_case with no @SerialName, so they must match the JSON keys exactly.
    // Renaming one silently leaves it null.
    @Serializable
    data class Config(
        val key_name: String? = null,
        val value_name: String? = null,
        val key_record: String? = null,
        val value_record: String? = null
    )

    // Unlike the outer class, deliveryType here has no custom serializer, so it decodes only as a
    // plain string, and config is a single string rather than a list of Config entries.
    @Serializable
    data class GoodsItem(
        val code: String? = null,
        val deliveryType: String? = null,
        val originPrice: String? = null,
        val name: String? = null,
        val imgArr: List<String>? = null,
        val price: String? = null,
        val imgUrl: String? = null,
        val goodsId: Int? = null,
        val skuId: Int? = null,
        val supplierGoodsId: Int? = null,
        val supplierGoodsItemId: Int? = null,
        val supplierOrgId: Int? = null,
        val isSupply: Int? = null,
        val sourceType: Int? = null,
        val sourceGoodsId: Int? = null,
        val goodsApplyId: Int? = null,
        val config: String? = null,
    )

    // Each field defaults to null, so a partial text object still decodes.
    @Serializable
    data class Text(
        /** 时间 */
        val dateTime: DateTime? = null,
        /** 编辑推荐 */
        val keyRecommend: String? = null,
        /** 稿费 */
        val standFee: String? = null,
        /** 作品简介 */
        val collectionProfile: String? = null,
        /** 作品章节 */
        val collectionChapter: String? = null,
        /** 精彩内容 */
        val bkjcContent: String? = null,
    )

    // Both dates stay raw strings and are neither parsed nor checked against each other here.
    @Serializable data class DateTime(val date: String? = null, val endDate: String? = null)
}
