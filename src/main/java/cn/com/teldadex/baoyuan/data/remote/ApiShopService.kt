/*
 * Declares the shop backend's Retrofit endpoints as suspend functions, covering goods listing and
 * search, categories and detail, VIP price options, address lookup and upkeep, order preparation,
 * WeChat payment parameters and order records. Every endpoint carries the same Domain-Name header
 * and returns its payload inside BaseResponse, so callers unwrap one envelope shape everywhere.
 * The order calls are numbered as steps: Step1 posts a body, while Step2 and calcShippingFee are
 * keyed by an order_book_name string. The combined order, payment, completion and closing calls
 * then post request objects.
 */
package cn.com.teldadex.baoyuan.data.remote

import cn.com.teldadex.baoyuan.data.remote.dto.AddressInfo
import cn.com.teldadex.baoyuan.data.remote.dto.BaseResponse
import cn.com.teldadex.baoyuan.data.remote.dto.CityInfo
import cn.com.teldadex.baoyuan.data.remote.dto.FlagResult
import cn.com.teldadex.baoyuan.data.remote.dto.GoodsDetailInfo
import cn.com.teldadex.baoyuan.data.remote.dto.GoodsListPageInfo
import cn.com.teldadex.baoyuan.data.remote.dto.OrderCompleteInfo
import cn.com.teldadex.baoyuan.data.remote.dto.OrderInfo
import cn.com.teldadex.baoyuan.data.remote.dto.OrderNoRequest
import cn.com.teldadex.baoyuan.data.remote.dto.OrderRecordInfo
import cn.com.teldadex.baoyuan.data.remote.dto.PayParamGoodsRequest
import cn.com.teldadex.baoyuan.data.remote.dto.PayParamOrderRequest
import cn.com.teldadex.baoyuan.data.remote.dto.PrepareCreateCombineOrderRequest
import cn.com.teldadex.baoyuan.data.remote.dto.PrepareCreateOrderRequest
import cn.com.teldadex.baoyuan.data.remote.dto.PrepareOrderStep1Info
import cn.com.teldadex.baoyuan.data.remote.dto.PrepareOrderStep2Info
import cn.com.teldadex.baoyuan.data.remote.dto.ProvinceInfo
import cn.com.teldadex.baoyuan.data.remote.dto.SaveAddressRequest
import cn.com.teldadex.baoyuan.data.remote.dto.ShippingFeeInfo
import cn.com.teldadex.baoyuan.data.remote.dto.ShopCategoryInfo
import cn.com.teldadex.baoyuan.data.remote.dto.VipPriceEnumInfo
import cn.com.teldadex.libpay.wechatpay.WechatPayInfo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiShopService {

    /**
     * Paged by page and page_size, and shares its path with searchShopListPageInfo, which sends
     * search instead of category_id, so both return the same GoodsListPageInfo shape.
     */
    @Headers("Domain-Name:DOMAIN_SHOP")
    @GET("shop/goods/list")
    suspend fun getShopListPageInfo(
        @Query("category_id") categoryId: Int,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): BaseResponse<GoodsListPageInfo>

    @Headers("Domain-Name:DOMAIN_SHOP")
    @GET("shop/goods/category")
    suspend fun getShopCategoryList(): BaseResponse<List<ShopCategoryInfo>>

    /**
     * Both query values are required Ints, so every detail request must name a goods_id and a
     * goods_from value.
     */
    @Headers("Domain-Name:DOMAIN_SHOP")
    @GET("shop/goods/detail")
    suspend fun requestGoodsDetail(
        @Query("goods_id") goods_id: Int,
        @Query("goods_from") goods_from: Int,
    ): BaseResponse<GoodsDetailInfo>

    @Headers("Domain-Name:DOMAIN_SHOP")
    @GET("shop/goods/list")
    suspend fun searchShopListPageInfo(
        @Query("search") keyword: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): BaseResponse<GoodsListPageInfo>

    /**
     * Posts with no body or parameters, unlike the other order-creating calls, which all carry a
     * request object.
     */
    @Headers("Domain-Name:DOMAIN_SHOP")
    @POST("shop/order/createVipOrder")
    suspend fun createVipOrder(): BaseResponse<OrderInfo>

    @Headers("Domain-Name:DOMAIN_SHOP")
    @POST("shop/order/combineOrder")
    suspend fun prepareCreateCombineOrderStep3(
        @Body prepareCreateOrderRequest: PrepareCreateCombineOrderRequest
    ): BaseResponse<OrderInfo>

    @Headers("Domain-Name:DOMAIN_SHOP")
    @GET("shop/user/vipEnum")
    suspend fun getVipPriceEnum(): BaseResponse<List<VipPriceEnumInfo>>

    @Headers("Domain-Name:DOMAIN_SHOP")
    @GET("shop/common/getAddressProvince")
    suspend fun getAddressProvince(): BaseResponse<List<ProvinceInfo>>

    /**
     * The value goes out under the gov_area_id query key and is a String, whereas the address ids
     * used by other calls are Ints.
     */
    @Headers("Domain-Name:DOMAIN_SHOP")
    @GET("shop/common/getAddressCityArea")
    suspend fun getAddressCity(@Query("gov_area_id") province_id: String): BaseResponse<List<CityInfo>>

    @Headers("Domain-Name:DOMAIN_SHOP")
    @GET("shop/user/addressList")
    suspend fun getAddressList(): BaseResponse<List<AddressInfo>>

    @Headers("Domain-Name:DOMAIN_SHOP")
    @POST("shop/user/saveAddress")
    suspend fun saveAddress(
        @Body requestParams: SaveAddressRequest
    ): BaseResponse<AddressInfo>

    /**
     * Deletion is a GET keyed by receive_address_id, which is the same key calcShippingFee uses to
     * choose the delivery address.
     */
    @Headers("Domain-Name:DOMAIN_SHOP")
    @GET("shop/user/deleteAddress")
    suspend fun deleteAddress(
        @Query("receive_address_id") address_id: Int
    ): BaseResponse<FlagResult>

    /**
     * Unlike Step2 and calcShippingFee, this step posts a full request body rather than an
     * order_book_name string.
     */
    @Headers("Domain-Name:DOMAIN_SHOP")
    @POST("shop/order/bookOrder")
    suspend fun prepareCreateOrderStep1(
        @Body prepareCreateOrderRequest: PrepareCreateOrderRequest
    ): BaseResponse<PrepareOrderStep1Info>

    @Headers("Domain-Name:DOMAIN_SHOP")
    @GET("shop/order/confirmOrder")
    suspend fun prepareCreateOrderStep2(
        @Query("order_book_name") orderBookName: String
    ): BaseResponse<PrepareOrderStep2Info>

    /**
     * Returns a list of ShippingFeeInfo rather than a single fee for one booking name and address
     * id pair.
     */
    @Headers("Domain-Name:DOMAIN_SHOP")
    @GET("shop/order/calcShippingFee")
    suspend fun calcShippingFee(
        @Query("order_book_name") orderBookName: String,
        @Query("receive_address_id") receiveAddressId: Int
    ): BaseResponse<List<ShippingFeeInfo>>

    /**
     * payByGoods and payByOrder both return WechatPayInfo from the payment library and differ only
     * in path and request body type.
     */
    @Headers("Domain-Name:DOMAIN_SHOP")
    @POST("shop/pay/payCombine")
    suspend fun payByGoods(
        @Body requestParams: PayParamGoodsRequest
    ): BaseResponse<WechatPayInfo>

    @Headers("Domain-Name:DOMAIN_SHOP")
    @POST("shop/pay/pay")
    suspend fun payByOrder(
        @Body requestParams: PayParamOrderRequest
    ): BaseResponse<WechatPayInfo>

    @Headers("Domain-Name:DOMAIN_SHOP")
    @POST("shop/order/completeOrder")
    suspend fun completeOrder(
        @Body requestParams: OrderNoRequest
    ): BaseResponse<OrderCompleteInfo>

    /**
     * order_state is filled from orderType, and unlike the goods list this page comes back as a
     * bare List with no page wrapper.
     */
    @Headers("Domain-Name:DOMAIN_SHOP")
    @GET("shop/order/getOrderList")
    suspend fun getOrderRecordList(
        @Query("order_state") orderType: Int,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): BaseResponse<List<OrderRecordInfo>>

    /**
     * Returns one record by order_no in the same OrderRecordInfo shape as each entry of
     * getOrderRecordList.
     */
    @Headers("Domain-Name:DOMAIN_SHOP")
    @GET("shop/order/getOrderInfo")
    suspend fun getOrderDetail(
        @Query("order_no") orderNo: String,
    ): BaseResponse<OrderRecordInfo>

    /**
     * Reuses the OrderNoRequest body of completeOrder but yields only a FlagResult.
     */
    @Headers("Domain-Name:DOMAIN_SHOP")
    @POST("shop/order/closeOrder")
    suspend fun closeOrder(
        @Body requestParams: OrderNoRequest
    ): BaseResponse<FlagResult>
}
