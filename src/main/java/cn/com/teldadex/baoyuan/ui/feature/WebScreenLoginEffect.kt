/*
 * Calls goBack when the view model's stored token is null or empty but the observed token is
 * non-empty.
 */
package cn.com.teldadex.baoyuan.ui.feature

import androidx.compose.runtime.State

internal suspend fun webScreenLoginEffect(
    viewModel: WebScreenModel,
    userTokenState: State<String?>,
    goBack: () -> Unit
) {
    val oldToken = viewModel.userToken
    val newToken = userTokenState.value

    // Any other pairing of old and new token, including both set or both empty, does nothing.
    if (oldToken.isNullOrEmpty() && !newToken.isNullOrEmpty()) {
        println("监听到状态变化：从未登录 -> 已登录")

        goBack()
    }
}
