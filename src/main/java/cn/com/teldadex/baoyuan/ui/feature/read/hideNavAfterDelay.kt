/*
 * Hides the navigation after four seconds if it was showing when called.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun hideNavAfterDelay(isShowNav: MutableState<Boolean>) {
    if (isShowNav.value) {
        delay(4000)
        isShowNav.value = false
    }
}
