/*
 * Builds a PrepareCreateOrderRequest from the goods, SKU and quantity, then passes it with the
 * receiving address id to addressRepository.calcShippingFee.
 */
package cn.com.teldadex.baoyuan.ui.feature.shop

import cn.com.teldadex.baoyuan.data.remote.dto.PrepareCreateOrderRequest

suspend fun ShopDetailViewModel.calcShippingFee(
    goodsId: Int,
    goodsFrom: Int,
    skuId: Int,
    num: Int,
    receiveAddressId: Int
) {
    val request=  PrepareCreateOrderRequest(goodsId,goodsFrom,skuId,num)
    addressRepository.calcShippingFee(
        request,
        receiveAddressId
    )
}
