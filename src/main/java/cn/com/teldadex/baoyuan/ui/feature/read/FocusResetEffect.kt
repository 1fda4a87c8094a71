/*
 * Clears the ready and playing flags when focus is lost; a focused call changes nothing.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.runtime.MutableState

fun focusResetEffect(
    isFocused: Boolean,
    isVideoReady: MutableState<Boolean>,
    isPlaying: MutableState<Boolean>
) {
    if (!isFocused) {
        isVideoReady.value = false
        isPlaying.value = false
    }
}
