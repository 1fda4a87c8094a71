/*
 * Flags the web view for reload when the user token differs from the last one the view model
 * recorded.
 */
package cn.com.teldadex.baoyuan.ui.feature.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

fun refreshWebviewOnTokenChange(
    viewModel: ChatHomeViewModel,
    userToken: State<String?>,
    isReloadWebview: MutableState<Boolean>
) {
    if (userToken.value != viewModel.lastUserToken) {
        // Recording the token before flagging means a repeated value triggers only one reload.
        viewModel.lastUserToken = userToken.value

        println("refresh webview by token changed")

        isReloadWebview.value = true
    }
}
