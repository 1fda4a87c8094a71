/*
 * Suspend block that reads the current login, price and VIP states, writes one label/price/unit
 * map per price entry plus a user type onto the logger's vipPageLog, and flushes it.
 */
package cn.com.teldadex.baoyuan.ui.feature.user

import androidx.compose.runtime.State
import cn.com.teldadex.baoyuan.data.log.behavior.BehaviorLogger
import cn.com.teldadex.baoyuan.data.remote.dto.VipPriceEnumInfo
import kotlinx.coroutines.CoroutineScope

internal class ReportVipPriceLog(
    private val isLogin: State<Boolean>,
    private val vipPriceEnumList: State<List<VipPriceEnumInfo>>,
    private val isVip: State<Boolean>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val loggedIn = isLogin.value
        // Logs nothing when the user is logged out or when no prices are loaded.
        if (!loggedIn || vipPriceEnumList.value.isEmpty()) return
        val priceList = vipPriceEnumList.value
        // Missing goods yield empty strings, so each map always has all three keys.
        val events = priceList
            .map { priceEnum ->
                mapOf(
                    "label" to (priceEnum.goods?.name ?: ""),
                    "price" to (priceEnum.goods?.price ?: ""),
                    "unit" to "年",
                )
            }
        val logger = BehaviorLogger.instance
        // VIP users are type 2, and everyone else is type 1.
        val userType = if (isVip.value) 2 else 1
        val vipPageLog = logger.vipPageLog
        vipPageLog.userType = userType
        vipPageLog.events = events
        BehaviorLogger.instance.vipPageLog.flush()
    }
}
