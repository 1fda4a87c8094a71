package cn.com.teldadex.baoyuan.ui.feature.shop

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Requests the goods detail unless it is already loaded for this goods id. */
internal fun ShopDetailViewModel.ensureGoodsDetailLoaded(goodId: Int, goodFrom: Int) {
    // Skips only when the same id was last requested and its detail is non-null; otherwise it
    // requests again.
    if (lastRequestedGoodId == goodId && shopRepository.goodsDetailState().value != null) {
        return
    }
    lastRequestedGoodId = goodId
    viewModelScope.launch {
        requestGoodsDetail(goodId, goodFrom)
    }
}
