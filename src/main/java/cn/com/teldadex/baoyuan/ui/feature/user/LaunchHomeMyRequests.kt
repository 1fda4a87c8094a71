package cn.com.teldadex.baoyuan.ui.feature.user

import androidx.compose.runtime.v2_2
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Requests the energy info and the VIP state when the user is logged in.
 */
internal fun launchHomeMyRequests(
    viewModel: HomeMyViewModel,
    isLogin: v2_2,
) {
    // The cast throws if the state holds a non-Boolean, and a logged-out user triggers nothing.
    if (isLogin.value as Boolean) {
        // Separate launches let both requests run concurrently.
        viewModel.viewModelScope.launch {
            requestEnergyInfo(viewModel = viewModel)
        }

        viewModel.viewModelScope.launch {
            checkVipState(viewModel = viewModel)
        }
    }
}
