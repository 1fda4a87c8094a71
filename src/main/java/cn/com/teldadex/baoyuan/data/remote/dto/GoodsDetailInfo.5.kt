package cn.com.teldadex.baoyuan.data.remote.dto

import androidx.annotation.Keep
import annotation.MarkDto

/**
 * Every field is nullable, so each reader must handle null on its own. Prices, costs, postage and
 * weight are held as strings, so they must be parsed before any arithmetic or comparison. Yes/no
 * flags come in two forms: isFreeGoods, isFreePostage and isGoodsDiscount are Boolean, while
 * isBuy, isVirtual and the other is-flags are Int, so the two kinds cannot be tested the same way.
 * Data class equality compares every field, including the lists, so two otherwise equal records
 * differ if any image or item differs.
 */
@Keep
@MarkDto
/**
 * 商品 详情
 */
data class GoodsDetailInfo(
    /**
     * 业务类型
     */
    val bizType: Int?,
    val bkCategoryId: Int?,
    val bkCategoryId2: Int?,
    /**
     * 品牌ID
     */
    val brandId: Int?,
    /**
     * 限购数量
     */
    val buyLimitNum: Int?,
    /**
     * 商品分类ID
     */
    val categoryId: Int?,
    val categoryId2: Int?,
    /**
     * 商品编码
     */
    val code: String?,
    /**
     * 商品参数
     */
    val config: List<Config>?,
    /**
     * 确认价格
     */
    val confirmPrice: String?,
    /**
     * 成本价
     */
    val costPrice: String?,
    /**
     * 创建时间
     */
    val createdAt: String?,
    /**
     * 配送说明
     */
    val deliveryText: String?,
    /**
     * 物流配送方式
     */
    val deliveryType: String?,
    val distributorGoodsItemId: Int?,
    val formatBkCategory: String?,
    /**
     * 商品分类
     */
    val formatCategory: String?,
    /**
     * 商品状态
     */
    val formatGoodsState: String?,
    /**
     * 商品类型
     */
    val formatGoodsType: String?,
    /**
     * 货源类型
     */
    val formatSourceType: String?,
    /**
     * 库存模式
     */
    val formatStockMode: String?,
    /**
     * 单位
     */
    val formatUnit: String?,
    val formatVideoType: String?,
    /**
     * 商品来源
     */
    val goodsFrom: Int?,
    //商品ID
    val goodsId: Int?,
    //商品状态
    val goodsState: Int?,
    //商品类型
    val goodsType: Int?,
    //商品图片
    val imgList: List<String>?,
    val imgUrl: String?,
    //是否已购
    val isBuy: Int?,
    val isDisplay: Int?,
    //是否免费商品
    val isFreeGoods: Boolean?,
    //是否包邮
    val isFreePostage: Boolean?,
    val isGoodsDiscount: Boolean?,
    val isMulti: Int?,
    //是否分享价格
    val isSharePrice: Int?,
    //是否分享库存
    val isShareStock: Int?,
    //是否有用户信息
    val isUserInfo: Int?,
    //是否虚拟商品
    val isVirtual: Int?,
    val itemNum: Int?,
    //规格详情
    val items: List<GoodsItem>?,
    val mainSkuId: Int?,
    //最大成本价
    val maxCostPrice: String?,
    //最大价
    val maxPrice: String?,
    val maxPrice2: String?,
    //最小成本价
    val minCostPrice: String?,
    //最小价
    val minPrice: String?,
    val minPrice2: String?,
    //商品名称
    val name: String?,
    //是否不参与折扣
    val notJoinDiscount: Int?,
    /**
     * 不参与营销活动id
     */
    val notJoinDiscountId: String?,
    val notJoinDiscountText: String?,
    /**
     * 下架时间
     */
    val offlineDate: String?,
    //组织ID
    val orgId: Int?,
    //邮费金额
    val postage: String?,
    //邮费id
    val postageId: Int?,
    val price: String?,
    val price2: String?,
    //分润ID
    val prorateId: Int?,
    //分润名称
    val prorateName: String?,
    //分润类型
    val prorateType: Int?,
    val quota: Int?,
    //商品分享文字描述
    val shareMemo: String?,
    val skuId: Int?,
    //来源商品ID
    val sourceGoodsId: Int?,
    //来源组织ID
    val sourceOrgId: Int?,
    val sourceType: Int?,
    //来源用户ID
    val sourceUserId: Int?,
    //起购数量
    val startNum: Int?,
    //库存模式
    val stockMode: Int?,
    //供应商商品id
    val supplierGoodsId: Int?,
    val supplierGoodsItemId: Int?,
    //供应商组织id
    val supplierOrgId: Int?,
    //标签
    val tags: String?,
    val text: Text?,
    //商品单位
    val unit: Int?,
    //商品更新时间
    val updatedAt: String?,
    //用户ID
    val userId: Int?,
    //视频ID
    val videoId: Int?,
    //视频名称
    val videoName: String?,
    //视频类型
    val videoType: Int?,
    //视频链接
    val videoUrl: String?,
    //重量
    val weight: String?
) {
    // One goods parameter as a name and value pair. Either side may be null, so a display needs a
    // fallback for each.
    @Keep
    @MarkDto
    data class Config(
        //参数名称
        val name: String?,
        //参数详情
        val value: String?
    )
}
