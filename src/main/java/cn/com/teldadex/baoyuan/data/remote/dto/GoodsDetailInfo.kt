package cn.com.teldadex.baoyuan.data.remote.dto

import cn.com.teldadex.baoyuan.data.remote.intercept.DeliveryTypeSerializer
import androidx.annotation.Keep
import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 商品详情
 *
 * Every field is nullable and defaults to null, so a key missing from the JSON decodes to null
 * instead of failing. Prices stay strings and are never parsed here. deliveryType alone goes
 * through DeliveryTypeSerializer. Yes/no flags come in two forms: isFreeGoods, isFreePostage and
 * isGoodsDiscount are Boolean, while isBuy, isVirtual and the other is-flags are Int, so the two
 * kinds cannot be tested the same way. Data class equality compares every field, including the
 * lists, so two otherwise equal records differ if any image or item differs.
 */
@Serializable
@Keep
@MarkDto
data class GoodsDetailInfo(
    /** 业务类型 */
    val bizType: Int? = null,
    val bkCategoryId: Int? = null,
    val bkCategoryId2: Int? = null,
    /** 品牌ID */
    val brandId: Int? = null,
    /** 限购数量 */
    val buyLimitNum: Int? = null,
    /** 商品分类ID */
    val categoryId: Int? = null,
    val categoryId2: Int? = null,
    /** 商品编码 */
    val code: String? = null,
    /** 商品参数 */
    val config: List<Config>? = null,
    /** 确认价格 */
    val confirmPrice: String? = null,
    /** 成本价 */
    val costPrice: String? = null,
    /** 创建时间 */
    val createdAt: String? = null,
    /** 配送说明 */
    val deliveryText: String? = null,
    /** 物流配送方式 */
    @Serializable(with = DeliveryTypeSerializer::class) val deliveryType: String? = null,
    val distributorGoodsItemId: Int? = null,
    val formatBkCategory: String? = null,
    /** 商品分类 */
    val formatCategory: String? = null,
    /** 商品状态 */
    val formatGoodsState: String? = null,
    /** 商品类型 */
    val formatGoodsType: String? = null,
    /** 货源类型 */
    val formatSourceType: String? = null,
    /** 库存模式 */
    val formatStockMode: String? = null,
    /** 单位 */
    val formatUnit: String? = null,
    val formatVideoType: String? = null,
    /** 商品来源 */
    val goodsFrom: Int? = null,
    /** 商品ID */
    val goodsId: Int? = null,
    /** 商品状态 */
    val goodsState: Int? = null,
    /** 商品类型 */
    val goodsType: Int? = null,
    /** 商品图片 */
    val imgList: List<String>? = null,
    val imgUrl: String? = null,
    /** 是否已购买 */
    val isBuy: Int? = null,
    val isDisplay: Int? = null,
    /** 是否免费商品 */
    val isFreeGoods: Boolean? = null,
    /** 是否包邮 */
    val isFreePostage: Boolean? = null,
    /** 是否有商品优惠 */
    val isGoodsDiscount: Boolean? = null,
    val isMulti: Int? = null,
    /** 是否分享价格 */
    val isSharePrice: Int? = null,
    /** 是否分享库存 */
    val isShareStock: Int? = null,
    /** 是否有用户信息 */
    val isUserInfo: Int? = null,
    /** 是否虚拟商品 */
    val isVirtual: Int? = null,
    val itemNum: Int? = null,
    /** 规格详情 */
    val items: List<GoodsItem>? = null,
    val mainSkuId: Int? = null,
    /** 最大成本价 */
    val maxCostPrice: String? = null,
    /** 最大价 */
    val maxPrice: String? = null,
    val maxPrice2: String? = null,
    /** 最小成本价 */
    val minCostPrice: String? = null,
    /** 最小价 */
    val minPrice: String? = null,
    val minPrice2: String? = null,
    /** 商品名称 */
    val name: String? = null,
    /** 是否不参与折扣 */
    val notJoinDiscount: Int? = null,
    /** 不参与营销活动id */
    val notJoinDiscountId: String? = null,
    /** 不参与文案 */
    val notJoinDiscountText: String? = null,
    /** 下架时间 */
    val offlineDate: String? = null,
    /** 组织ID */
    val orgId: Int? = null,
    /** 邮费金额 */
    val postage: String? = null,
    /** 邮费id */
    val postageId: Int? = null,
    val price: String? = null,
    val price2: String? = null,
    /** 分润ID */
    val prorateId: Int? = null,
    /** 分润名称 */
    val prorateName: String? = null,
    /** 分润类型 */
    val prorateType: Int? = null,
    val quota: Int? = null,
    /** 商品分享文字描述 */
    val shareMemo: String? = null,
    /** 商品 SKU ID */
    val skuId: Int? = null,
    /** 来源商品ID */
    val sourceGoodsId: Int? = null,
    /** 来源组织ID */
    val sourceOrgId: Int? = null,
    val sourceType: Int? = null,
    /** 来源用户ID */
    val sourceUserId: Int? = null,
    /** 起购数量 */
    val startNum: Int? = null,
    /** 库存模式 */
    val stockMode: Int? = null,
    /** 供应商商品id */
    val supplierGoodsId: Int? = null,
    /** 供货商品 SKU ID */
    val supplierGoodsItemId: Int? = null,
    /** 供应商组织id */
    val supplierOrgId: Int? = null,
    /** 标签 */
    val tags: String? = null,
    val text: Text? = null,
    /** 商品单位 */
    val unit: Int? = null,
    /** 商品更新时间 */
    val updatedAt: String? = null,
    /** 用户ID */
    val userId: Int? = null,
    /** 视频ID */
    val videoId: Int? = null,
    /** 视频名称 */
    val videoName: String? = null,
    /** 视频类型 */
    val videoType: Int? = null,
    /** 视频链接 */
    val videoUrl: String? = null,
    /** 重量 */
    val weight: String? = null
) {

    // Property names are snake_case with no @SerialName (kId alone is read from k_id), so they must
    // match the JSON keys exactly. Renaming one silently leaves it null. One goods parameter as a
    // name and value pair; either side may be null, so a display needs a fallback for each. The
    // values list and its entries may be null too, so callers must skip null entries.
    @Serializable
    @Keep
    @MarkDto
    data class Config(
        val key_name: String? = null,
        val value_name: String? = null,
        val key_record: String? = null,
        val value_record: String? = null,
        /** 参数名称 */
        val name: String? = null,
        /** 参数详情 */
        val value: String? = null,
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

    // Unlike the outer class, deliveryType here has no custom serializer, so it decodes only as a
    // plain string, and config is a single string rather than a list of Config entries. isGift,
    // isSharePrice, isShareStock and isSupply are Int, not Boolean like the other is-fields.
    @Serializable
    @Keep
    @MarkDto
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
        val barCode: String? = null,
        val buyLimitNum: Int? = null,
        val discountName: String? = null,
        val distributorGoodsItemId: Int? = null,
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
        val price2: String? = null,
        val s1: Int? = null,
        val s2: Int? = null,
        val s3: Int? = null,
        val s4: Int? = null,
        val startNum: Int? = null,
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
     * Both the lists and their entries may be null, so readers must skip null elements. These
     * fields have no defaults, so every key must be present in the input, although it may be null.
     */
    @Serializable
    @MarkDto
    data class GoodsProperty(
        val combos: List<Combos?>?,
        val propertys: List<Property?>?,
    ) {
        @Serializable
        @MarkDto
        data class Combos(
            val k1Id: Int?,
            val k2Id: Int?,
            val selected: List<String?>?,
        )

        @Serializable
        @MarkDto
        data class Property(
            val id: Int?,
            val title: String?,
            val value: List<Value?>?,
        ) {
            @Serializable
            @MarkDto
            data class Value(
                val id: Int?,
                val title: String?,
            )
        }
    }

    // Each field has a default, so a partial text object still decodes. images, wares and ad are
    // non-null with empty defaults, so an explicit JSON null for any of them fails decoding unless
    // the Json instance coerces input values.
    @Serializable
    @MarkDto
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
        val images: List<String> = emptyList(),
        val wares: List<Ware> = emptyList(),
        val ad: String = "",
        @SerialName("description")
        val description: String? = null,
        @SerialName("goods_extend_id")
        val goodsExtendId: Int? = null,
        @SerialName("goods_id")
        val goodsId: Int? = null,
        @SerialName("user_info_tip")
        val userInfoTip: String? = null,
    )

    // Both dates stay raw strings and are neither parsed nor checked against each other here.
    @Serializable data class DateTime(val date: String? = null, val endDate: String? = null)
}
