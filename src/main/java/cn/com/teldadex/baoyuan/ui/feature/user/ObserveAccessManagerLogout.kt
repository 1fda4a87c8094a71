package cn.com.teldadex.baoyuan.ui.feature.user

import androidx.compose.material3.j6_2
import androidx.compose.runtime.y0_2
import cn.com.teldadex.baoyuan.ui.navigation.RouteCallback

/**
 * Loads the access state, then collects logout events and closes the sheet and the confirm dialog.
 */
internal suspend fun observeAccessManagerLogout(
    viewModel: HomeMyViewModel,
    sheetState: j6_2,
    routeCallback: RouteCallback,
    isShowAccessLogoutPreConfirmDialog: y0_2,
) {
    // Loaded first because the collect below suspends for as long as the flow runs.
    viewModel.loadAccessState()
    // Each logout event repeats all three steps below.
    viewModel.userRepository.observeLogoutEvents().collect {
        sheetState.hide()
        routeCallback.onSuccess("")
        isShowAccessLogoutPreConfirmDialog.value = false
    }
}
