package cn.com.teldadex.baoyuan.data.remote.dto

import cn.com.teldadex.baoyuan.data.remote.intercept.DeliveryTypeSerializer
import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@MarkDto
data class GoodsDetailInfo(
    @SerialName("bizType")
    val bizType: Int? = null,
    @SerialName("bkCategoryId")
    val bkCategoryId: Int? = null,
    @SerialName("bkCategoryId2")
    val bkCategoryId2: Int? = null,
    @SerialName("brandId")
    val brandId: Int? = null,
    @SerialName("buyLimitNum")
    val buyLimitNum: Int? = null,
    @SerialName("categoryId")
    val categoryId: Int? = null,
    @SerialName("categoryId2")
    val categoryId2: Int? = null,
    @SerialName("code")
    val code: String? = null,
    @SerialName("config")
    val config: List<Config?>? = null,
    @SerialName("confirmPrice")
    val confirmPrice: String? = null,
    @SerialName("costPrice")
    val costPrice: String? = null,
    @SerialName("createdAt")
    val createdAt: String? = null,
    @SerialName("deliveryText")
    val deliveryText: String? = null,
    // 配送方式
    @SerialName("deliveryType")
    @Serializable(with = DeliveryTypeSerializer::class)
    val deliveryType: String? = null,
    @SerialName("distributorGoodsItemId")
    val distributorGoodsItemId: Int? = null,
    @SerialName("formatBkCategory")
    val formatBkCategory: String? = null,
    @SerialName("formatCategory")
    val formatCategory: String? = null,
    @SerialName("formatGoodsState")
    val formatGoodsState: String? = null,
    @SerialName("formatGoodsType")
    val formatGoodsType: String? = null,
    @SerialName("formatSourceType")
    val formatSourceType: String? = null,
    @SerialName("formatStockMode")
    val formatStockMode: String? = null,
    @SerialName("formatUnit")
    val formatUnit: String? = null,
    @SerialName("formatVideoType")
    val formatVideoType: String? = null,
    @SerialName("goodsFrom")
    val goodsFrom: Int? = null,
    @SerialName("goodsId")
    val goodsId: Int? = null,
    @SerialName("goodsState")
    val goodsState: Int? = null,
    @SerialName("goodsType")
    val goodsType: Int? = null,
    @SerialName("imgList")
    val imgList: List<String?>? = null,
    @SerialName("imgUrl")
    val imgUrl: String? = null,
    // 是否已购买
    @SerialName("isBuy")
    val isBuy: Int? = null,
    @SerialName("isDisplay")
    val isDisplay: Int? = null,
    @SerialName("isFreeGoods")
    val isFreeGoods: Boolean? = null,
    @SerialName("isFreePostage")
    val isFreePostage: Boolean? = null,
    @SerialName("isGoodsDiscount")
    val isGoodsDiscount: Boolean? = null,
    @SerialName("isMulti")
    val isMulti: Int? = null,
    @SerialName("isSharePrice")
    val isSharePrice: Int? = null,
    @SerialName("isShareStock")
    val isShareStock: Int? = null,
    @SerialName("isUserInfo")
    val isUserInfo: Int? = null,
    @SerialName("isVirtual")
    val isVirtual: Int? = null,
    @SerialName("itemNum")
    val itemNum: Int? = null,
    @SerialName("items")
    val items: List<GoodsItem?>? = null,
    @SerialName("mainSkuId")
    val mainSkuId: Int? = null,
    @SerialName("maxCostPrice")
    val maxCostPrice: String? = null,
    @SerialName("maxPrice")
    val maxPrice: String? = null,
    @SerialName("maxPrice2")
    val maxPrice2: String? = null,
    @SerialName("minCostPrice")
    val minCostPrice: String? = null,
    @SerialName("minPrice")
    val minPrice: String? = null,
    @SerialName("minPrice2")
    val minPrice2: String? = null,
    @SerialName("name")
    val name: String? = null,
    @SerialName("notJoinDiscount")
    val notJoinDiscount: Int? = null,
    @SerialName("notJoinDiscountId")
    val notJoinDiscountId: String? = null,
    @SerialName("notJoinDiscountText")
    val notJoinDiscountText: String? = null,
    @SerialName("offlineDate")
    val offlineDate: String? = null,

    @SerialName("orgId")
    val orgId: Int? = null,
    @SerialName("postage")
    val postage: String? = null,
    @SerialName("postageId")
    val postageId: Int? = null,
    @SerialName("price")
    val price: String? = null,
    @SerialName("price2")
    val price2: String? = null,
    @SerialName("prorateId")
    val prorateId: Int? = null,
    @SerialName("prorateName")
    val prorateName: String? = null,
    @SerialName("prorateType")
    val prorateType: Int? = null,
    @SerialName("quota")
    val quota: Int? = null,
    @SerialName("shareMemo")
    val shareMemo: String? = null,
    // 商品 SKU ID
    @SerialName("skuId")
    val skuId: Int? = null,
    // 源商品 ID
    @SerialName("sourceGoodsId")
    val sourceGoodsId: Int? = null,
    // 源商 ID
    @SerialName("sourceOrgId")
    val sourceOrgId: Int? = null,
    @SerialName("sourceType")
    val sourceType: Int? = null,
    @SerialName("sourceUserId")
    val sourceUserId: Int? = null,
    @SerialName("startNum")
    val startNum: Int? = null,
    @SerialName("stockMode")
    val stockMode: Int? = null,
    // 供货商品 ID
    @SerialName("supplierGoodsId")
    val supplierGoodsId: Int? = null,
    // 供货商品 SKU ID
    @SerialName("supplierGoodsItemId")
    val supplierGoodsItemId: Int? = null,
    // 供货商 ID
    @SerialName("supplierOrgId")
    val supplierOrgId: Int? = null,
    @SerialName("tags")
    val tags: String? = null,
    @SerialName("text")
    val text: Text? = null,
    @SerialName("unit")
    val unit: Int? = null,
    @SerialName("updatedAt")
    val updatedAt: String? = null,
    @SerialName("userId")
    val userId: Int? = null,
    @SerialName("videoId")
    val videoId: Int? = null,
    @SerialName("videoName")
    val videoName: String? = null,
    @SerialName("videoType")
    val videoType: Int? = null,
    @SerialName("videoUrl")
    val videoUrl: String? = null,
    @SerialName("weight")
    val weight: String? = null
)
