/*
 * Forwards the goods id and source to addressRepository.getGoodsDetail as named arguments.
 */
package cn.com.teldadex.baoyuan.ui.feature.shop

suspend fun ShopDetailViewModel.requestGoodsDetail(
    goodId: Int,
    goodFrom: Int
) {
    addressRepository.getGoodsDetail(
        goodsId = goodId, goodsFrom = goodFrom
    )
}
