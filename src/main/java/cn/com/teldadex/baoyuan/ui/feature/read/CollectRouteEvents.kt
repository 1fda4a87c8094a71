/*
 * Collects route events from the view model's repository with a collector built once from the view
 * model, the navigation callback, the read type and the issue states. The call suspends until the
 * flow completes or is cancelled.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cn.com.teldadex.baoyuan.data.remote.dto.IssueInfo
import cn.com.teldadex.baoyuan.ui.navigation.RouteCallback

suspend fun collectRouteEvents(
    viewModel: BookDetailViewModel,
    routeCallback: RouteCallback,
    readType: MutableState<Int>,
    issueInfo: State<IssueInfo?>
) {
    viewModel.repository.routeEvents().collect(
        routeCollector(
            viewModel = viewModel,
            routeCallback = routeCallback,
            readType = readType,
            issueInfo = issueInfo
        )
    )
}
