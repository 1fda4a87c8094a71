/*
 * Uses the current login, address and detail state to decide whether to fetch addresses, then
 * records a view event built from the loaded goods detail.
 */
package cn.com.teldadex.baoyuan.ui.feature.shop

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.data.log.behavior.BehaviorLogger
import cn.com.teldadex.baoyuan.data.remote.dto.AddressInfo
import cn.com.teldadex.baoyuan.data.remote.dto.GoodsDetailInfo
import kotlinx.coroutines.launch

/** Requests the address list when logged in without a returned address, and logs the goods detail view. */
internal fun ShopDetailViewModel.reportGoodsDetailView(
    returnedAddressInfo: AddressInfo?,
    isLogin: State<Boolean>,
    goodsDetail: State<GoodsDetailInfo?>,
) {
    // The fetch starts only when all three checks hold: the user is logged in, no address was
    // passed in, and a detail is loaded.
    if (isLogin.value && returnedAddressInfo == null && goodsDetail.value != null) {
        viewModelScope.launch {
            requestAddressList()
        }
    }
    // With no loaded detail nothing is logged, and a missing goodsId is sent as 0.
    if (goodsDetail.value != null) {
        BehaviorLogger.getInstance().eventLogger.logEvent(
            3100,
            0,
            1,
            goodsDetail.value!!.goodsId ?: 0,
            0,
            goodsDetail.value!!.minPrice,
            goodsDetail.value!!.maxPrice,
            goodsDetail.value?.minPrice,
        )
    }
}
