package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun navAutoHideEffect(isShowNav: MutableState<Boolean>) {
    // Read once before waiting; the value is not checked again after the delay.
    if (isShowNav.value) {
        // hide the navigation bar after it has been shown for a while
        delay(4000)
        isShowNav.value = false
    }
}
