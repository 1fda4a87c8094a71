/*
 * Clears a list item's ready and playing flags when it loses focus.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.runtime.MutableState

fun updateVideoListItemFocus(
    isFocused: Boolean,
    isVideoReady: MutableState<Boolean>,
    isPlaying: MutableState<Boolean>
) {
    if (!isFocused) {
        isVideoReady.value = false
        isPlaying.value = false
    }
}
