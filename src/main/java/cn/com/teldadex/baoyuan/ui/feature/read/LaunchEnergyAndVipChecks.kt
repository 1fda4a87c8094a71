/*
 * When the user is logged in, starts the energy info request and the VIP check as separate
 * coroutines, so neither waits for the other.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun launchEnergyAndVipChecks(
    viewModel: BookDetailViewModel,
    isLogin: State<Boolean>
) {
    if (isLogin.value) {
        viewModel.viewModelScope.launch {
            requestEnergyInfo(viewModel)
        }
        viewModel.viewModelScope.launch {
            checkVipState(viewModel)
        }
    }
}
