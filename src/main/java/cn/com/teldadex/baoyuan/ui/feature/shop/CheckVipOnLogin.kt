/*
 * When the login state is true, launches a VIP state check in the view model scope; otherwise does
 * nothing.
 */
package cn.com.teldadex.baoyuan.ui.feature.shop

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal suspend fun ShopDetailViewModel.requestVipStateAfterLogin(isLogin: State<Boolean>) {
    if (isLogin.value) {
        viewModelScope.launch {
            checkVipState()
        }
    }
}
