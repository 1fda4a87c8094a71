/*
 * Feeds every energy-consume event from the view model's repository into one collector, built once
 * from the navigation callback and the mutable energy count, read type and dialog-visibility
 * states. Those shared state holders are how events reach the screen.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cn.com.teldadex.baoyuan.data.remote.dto.IssueInfo
import cn.com.teldadex.baoyuan.ui.navigation.RouteCallback

suspend fun collectEnergyEvents(
    viewModel: BookDetailViewModel,
    routeCallback: RouteCallback,
    consumeEnergyNum: MutableIntState,
    needConsumeEnergyNum: MutableIntState,
    readType: MutableState<Int>,
    issueInfo: State<IssueInfo?>,
    isShowExchangeDialog: MutableState<Boolean>,
    isShowNoEnoughEnergyDialog: MutableState<Boolean>
) {
    // The caller stays suspended here until the flow completes or the coroutine is cancelled.
    viewModel.repository.energyConsumeEvents().collect(
        energyCollector(
            routeCallback = routeCallback,
            consumeEnergyNum = consumeEnergyNum,
            needConsumeEnergyNum = needConsumeEnergyNum,
            readType = readType,
            issueInfo = issueInfo,
            isShowExchangeDialog = isShowExchangeDialog,
            isShowNoEnoughEnergyDialog = isShowNoEnoughEnergyDialog
        )
    )
}
