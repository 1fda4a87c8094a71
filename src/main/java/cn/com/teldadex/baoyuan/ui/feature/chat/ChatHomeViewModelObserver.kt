/*
 * Collects app events for the chat view model and pauses its player whenever the app is hidden,
 * ignoring all other events.
 */
package cn.com.teldadex.baoyuan.ui.feature.chat

import cn.com.teldadex.baoyuan.util.AppUtil

suspend fun ChatHomeViewModel.observeAppEvents() = AppUtil.appEventFlow.collect { event ->
    when (event) {
        AppEvent.AppHidden -> {
            pausePlayer()
        }

        else -> {}
    }
}
