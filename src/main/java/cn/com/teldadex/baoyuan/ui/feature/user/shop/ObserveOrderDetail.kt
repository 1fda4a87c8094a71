/*
 * Starts loading one order's details in the view model's own scope and returns at once, so the
 * load is tied to the view model rather than the caller's coroutine.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

private suspend fun observeOrderDetail(viewmodel: ShopOrderViewModel, orderNo: String) {
    viewmodel.viewModelScope.launch {
        viewmodel.loadOrderDetail(orderNo)
    }
}
