/*
 * Restarts the order record list from the first page for the currently selected order state, then
 * logs a page event naming that state.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.data.LoadType
import cn.com.teldadex.baoyuan.data.log.behavior.BehaviorLogger
import cn.com.teldadex.baoyuan.env.OrderState
import cn.com.teldadex.baoyuan.ui.launchLoad

internal fun refreshOrderRecordList(viewmodel: ShopOrderViewModel, orderState: State<OrderState>) {
    // Both resets must happen before launchLoad, which receives these same loadType and page
    // holders along with a loader built for the current order state.
    with(viewmodel) {
        // 重置加载类型
        loadType.value = LoadType.NONE
        // 页面重置为1
        page.value = 1
        // 执行加载
        launchLoad(viewModelScope, loadType, page, true, orderRecordListLoader(viewmodel, orderState.value))
        BehaviorLogger.instance.pageEvents.log(
            when(orderState.value){
                OrderState.ALL -> "all"
                OrderState.WAIT_PAY -> "pending"
                OrderState.CONFIRMED -> "toBeShipped"
                OrderState.SHIPPED -> "Shipped"
                OrderState.COMPLETED -> "completed"
                else -> ""
            }
        )
    }
}
