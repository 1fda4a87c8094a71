/*
 * Reports the wheel's selected item each time its first visible index changes, skipping any value
 * equal to the current selection.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

import android.annotation.SuppressLint
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

@SuppressLint("FrequentlyChangedStateReadInComposition")
private suspend fun wheelPickerObserveSelection(
    listState : LazyListState,
    selectedIndex: Int,
    onItemSelected : (Int) -> Unit,
) {
    snapshotFlow { listState.firstVisibleItemIndex }
        .collect {
            val offset = listState.firstVisibleItemScrollOffset
            (if(offset > 5){
                it + 1
            }else{
                it
            }).takeIf { p ->
                p != selectedIndex
            }?.also {
                onItemSelected(it)
            }

        }


}
