/*
 * Moves the list at once, without animation, so the selected index becomes the first visible item.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

import androidx.compose.foundation.lazy.LazyListState

private suspend fun wheelPickerScrollToSelected(listState : LazyListState,selectedIndex: Int) {
    listState.scrollToItem(selectedIndex)
}
