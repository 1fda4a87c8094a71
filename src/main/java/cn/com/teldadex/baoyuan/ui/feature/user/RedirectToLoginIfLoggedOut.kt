/*
 * Waits briefly, then checks the view model's order once and routes to the one-key login screen
 * when it is null.
 */
package cn.com.teldadex.baoyuan.ui.feature.user

import cn.com.teldadex.baoyuan.ui.navigation.AppScreen
import cn.com.teldadex.baoyuan.ui.navigation.RouteCallback
import cn.com.teldadex.baoyuan.ui.navigation.invoke
import kotlinx.coroutines.delay

private suspend fun redirectToLoginIfLoggedOut(
    viewModel: VipUpgradeDetailViewModel,
    routeCallback: RouteCallback,
) {
    delay(500)
    if (viewModel.orderState.order == null) {
        // User is logged out
        routeCallback(AppScreen.UserOneKeyLogin)
    }
}
