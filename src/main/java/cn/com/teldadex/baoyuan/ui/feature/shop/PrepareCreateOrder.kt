/*
 * Wraps goods, SKU and quantity in the same request shape calcShippingFee uses. It then hands that
 * request, the address id and the note text to addressRepository.prepareCreateOrder.
 */
package cn.com.teldadex.baoyuan.ui.feature.shop

import cn.com.teldadex.baoyuan.data.remote.dto.PrepareCreateOrderRequest

suspend fun ShopDetailViewModel.prepareCreateOrder(
    goodsId: Int,
    goodsFrom: Int,
    skuId: Int,
    num: Int,
    receiveAddressId: Int,
    noteText:String
) {
    val request=  PrepareCreateOrderRequest(goodsId,goodsFrom,skuId,num)
    addressRepository.prepareCreateOrder(
        request,
        receiveAddressId,
        noteText
    )
}
