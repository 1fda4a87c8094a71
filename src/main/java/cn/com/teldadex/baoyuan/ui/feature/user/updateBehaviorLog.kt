/*
 * Reports the user type and VIP price list through e_2.o()'s event queue.
 */
package cn.com.teldadex.baoyuan.ui.feature.user

import androidx.compose.runtime.State
import androidx.window.area.e_2
import cn.com.teldadex.baoyuan.data.remote.dto.VipPriceEnumInfo

/** 更新行为日志 */
private fun updateBehaviorLog(
    isLogin: State<Boolean>,
    vipPriceEnumList: State<List<VipPriceEnumInfo>>,
    isVip: State<Boolean>,
) {
    // Nothing is reported when logged out or with no prices.
    if (isLogin.value && vipPriceEnumList.value.isNotEmpty()) {
        val priceList = vipPriceEnumList.value.map {
            // Null goods give an empty label and price.
            mapOf("label" to (it.goods?.name ?: ""),
                "price" to (it.goods?.price ?: ""),
                "unit" to "年")
        }
        val eventQueue = e_2.o().eventQueue
        // VIP users are type 2, others 1.
        eventQueue.userType = if (isVip.value) 2 else 1
        eventQueue.priceList = priceList
        e_2.o().eventQueue.report()
    }
}
