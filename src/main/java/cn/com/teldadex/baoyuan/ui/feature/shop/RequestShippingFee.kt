/*
 * Starts a shipping fee calculation for one unit of the chosen SKU once an address is known. It
 * launches calcShippingFee in the view model's scope, so callers need not be suspending.
 */
package cn.com.teldadex.baoyuan.ui.feature.shop

import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.data.remote.dto.AddressInfo
import cn.com.teldadex.baoyuan.data.remote.dto.GoodsDetailInfo
import kotlinx.coroutines.launch

fun requestShippingFee(
    addressInfo: AddressInfo?,
    viewModel: ShopDetailViewModel,
    goodId: Int,
    goodFrom: Int,
    goodsItem: GoodsDetailInfo.GoodsItem
) {
    // Without an address there is nothing to price, so no request is made.
    if (addressInfo == null) return
    // skuId and receiveAddressId must be non-null here, or !! throws NullPointerException.
    val skuId = goodsItem.skuId!!
    val receiveAddressId = addressInfo.receiveAddressId!!
    viewModel.viewModelScope.launch {
        viewModel.calcShippingFee(
            goodId,
            goodFrom,
            skuId,
            1,
            receiveAddressId
        )
    }
}
