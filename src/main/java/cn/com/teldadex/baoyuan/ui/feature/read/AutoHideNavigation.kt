/*
 * Hides the navigation after four seconds, but only if it is shown now.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun autoHideNavigation(isShowNav: MutableState<Boolean>) {
    if (isShowNav.value) {
        delay(4000)
        isShowNav.value = false
    }
}
