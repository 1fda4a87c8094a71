/*
 * Collects every app event and ignores each one, suspending the caller while collection runs.
 */
package cn.com.teldadex.baoyuan.ui.feature

import cn.com.teldadex.baoyuan.util.AppUtil

suspend fun WebScreenModel.observeAppEvents() = AppUtil.appEventFlow.collect { event ->
    when (event) {
        else -> {}
    }
}
