/*
 * Records a behavior log entry that pairs an order number with a tab name taken from the current
 * order state.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

import androidx.compose.runtime.y0_2
import cn.com.teldadex.baoyuan.data.log.behavior.BehaviorLogger
import cn.com.teldadex.baoyuan.env.OrderState

// 按订单状态上报行为日志
private suspend fun logOrderTabChange(orderState: y0_2<OrderState>, orderNo: String) {
    // UNKNOW produces no log entry at all.
    if (orderState.value != OrderState.UNKNOW) {
        // A state other than the five listed maps to an empty tab name and is still recorded with
        // the order number.
        val orderTab = when (orderState.value) {
            OrderState.ALL -> "all"
            OrderState.WAIT_PAY -> "pending"
            OrderState.CONFIRMED -> "toBeShipped"
            OrderState.SHIPPED -> "Shipped"
            OrderState.COMPLETED -> "completed"
            else -> ""
        }
        BehaviorLogger.instance.orderLogger.record(orderTab, orderNo)
    }
}
