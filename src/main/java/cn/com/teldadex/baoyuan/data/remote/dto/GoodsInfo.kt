/*
 * Holds one goods record decoded from a remote JSON response with kotlinx.serialization. Each JSON
 * key maps to one immutable property, and every property is nullable with a null default, so a
 * response that leaves out any key still decodes. Most keys are snake_case and are mapped by
 * @SerialName, while the delivery_type key goes through DeliveryTypeSerializer rather than plain
 * string decoding. Prices and dates stay as strings, and several flags come as Int rather than
 * Boolean, so any code reading these values does its own parsing.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import cn.com.teldadex.baoyuan.data.remote.intercept.DeliveryTypeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@MarkDto
data class GoodsInfo(
    @SerialName("biz_type")
    val bizType: Int? = null,
    @SerialName("bk_category_id")
    val bkCategoryId: Int? = null,
    @SerialName("bk_category_id_2")
    val bkCategoryId2: Int? = null,
    @SerialName("brand_id")
    val brandId: Int? = null,
    @SerialName("category_id")
    val categoryId: Int? = null,
    @SerialName("category_id_2")
    val categoryId2: Int? = null,
    @SerialName("confirm_price")
    val confirmPrice: String? = null,
    @SerialName("cost_price_area")
    val costPriceArea: String? = null,
    @SerialName("created_at")
    val createdAt: String? = null,
    @SerialName("delivery_text")
    val deliveryText: String? = null,
    @SerialName("delivery_type")
    @Serializable(with = DeliveryTypeSerializer::class)
    val deliveryType: String? = null,
    @SerialName("discount_name")
    val discountName: String? = null,
    @SerialName("discount_type_name")
    val discountTypeName: String? = null,
    @SerialName("format_bk_category")
    val formatBkCategory: String? = null,
    @SerialName("format_category")
    val formatCategory: String? = null,
    @SerialName("format_goods_state")
    val formatGoodsState: String? = null,
    @SerialName("format_goods_type")
    val formatGoodsType: String? = null,
    @SerialName("format_is_display")
    val formatIsDisplay: String? = null,
    @SerialName("format_is_multi")
    val formatIsMulti: String? = null,
    @SerialName("format_is_virtual")
    val formatIsVirtual: String? = null,
    @SerialName("format_source_type")
    val formatSourceType: String? = null,
    @SerialName("format_stock_mode")
    val formatStockMode: String? = null,
    @SerialName("format_unit")
    val formatUnit: String? = null,
    @SerialName("format_video_type")
    val formatVideoType: String? = null,
    @SerialName("goods_from")
    val goodsFrom: Int? = null,
    @SerialName("goods_id")
    val goodsId: Int? = null,
    @SerialName("goods_state")
    val goodsState: Int? = null,
    @SerialName("goods_type")
    val goodsType: Int? = null,
    @SerialName("img_list")
    val imgList: List<String?>? = null,
    @SerialName("is_buy")
    val isBuy: Int? = null,
    @SerialName("is_display")
    val isDisplay: Int? = null,
    @SerialName("is_forever")
    val isForever: Boolean? = null,
    @SerialName("is_free_goods")
    val isFreeGoods: Boolean? = null,
    @SerialName("is_free_postage")
    val isFreePostage: Boolean? = null,
    @SerialName("is_goods_discount")
    val isGoodsDiscount: Boolean? = null,
    @SerialName("is_multi")
    val isMulti: Int? = null,
    @SerialName("is_user_info")
    val isUserInfo: Int? = null,
    @SerialName("is_virtual")
    val isVirtual: Int? = null,
    @SerialName("item_num")
    val itemNum: Int? = null,
    @SerialName("max_cost_price")
    val maxCostPrice: String? = null,
    @SerialName("max_price")
    val maxPrice: String? = null,
    @SerialName("max_price2")
    val maxPrice2: String? = null,
    @SerialName("min_cost_price")
    val minCostPrice: String? = null,
    @SerialName("min_price")
    val minPrice: String? = null,
    @SerialName("min_price2")
    val minPrice2: String? = null,
    val name: String? = null,
    @SerialName("offline_date")
    val offlineDate: String? = null,
    @SerialName("org_id")
    val orgId: Int? = null,
    val postage: String? = null,
    @SerialName("postage_id")
    val postageId: Int? = null,
    val price: String? = null,
    val price2: String? = null,
    @SerialName("price2_area")
    val price2Area: String? = null,
    @SerialName("price_area")
    val priceArea: String? = null,
    @SerialName("prorate_id")
    val prorateId: Int? = null,
    @SerialName("prorate_name")
    val prorateName: String? = null,
    @SerialName("prorate_type")
    val prorateType: Int? = null,
    val quota: Int? = null,
    @SerialName("share_memo")
    val shareMemo: String? = null,
    @SerialName("source_goods_id")
    val sourceGoodsId: Int? = null,
    @SerialName("source_org_id")
    val sourceOrgId: Int? = null,
    @SerialName("source_type")
    val sourceType: Int? = null,
    @SerialName("source_user_id")
    val sourceUserId: Int? = null,
    @SerialName("stock_mode")
    val stockMode: Int? = null,
    val tags: String? = null,
    val unit: Int? = null,
    @SerialName("updated_at")
    val updatedAt: String? = null,
    @SerialName("video_id")
    val videoId: Int? = null,
    @SerialName("video_name")
    val videoName: String? = null,
    @SerialName("video_type")
    val videoType: Int? = null,
    @SerialName("video_url")
    val videoUrl: String? = null
)
