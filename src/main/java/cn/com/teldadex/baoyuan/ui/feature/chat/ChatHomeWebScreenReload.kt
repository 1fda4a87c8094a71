/*
 * Listens on the reload event flow and flags the web view for reload each time the user changes,
 * ignoring other events.
 */
package cn.com.teldadex.baoyuan.ui.feature.chat

import androidx.compose.runtime.MutableState
import cn.com.teldadex.baoyuan.util.AppUtil

suspend fun collectReloadWebview(isReloadWebview: MutableState<Boolean>) = AppUtil.reloadEventFlow.collect { event ->
    when (event) {
        AppEvent.UserChanged -> {
            isReloadWebview.value = true
        }

        else -> {}
    }
}
