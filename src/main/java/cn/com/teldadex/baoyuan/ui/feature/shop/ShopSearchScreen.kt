/*
 * When a non-empty search keyword is submitted, scrolls the result grid to its top, starts a new
 * search from the first page and logs the trimmed keyword as a behavior event.
 */
package cn.com.teldadex.baoyuan.ui.feature.shop

import textinput.ImageCodeState
import androidx.compose.foundation.lazy.grid.LazyGridState
import cn.com.teldadex.baoyuan.data.log.behavior.BehaviorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 提交商城搜索关键词后，进行搜索，界面数据重置
 */
private inline fun submitShopSearch(
    textState: ImageCodeState,
    coroutineScope: CoroutineScope,
    viewModel: ShopSearchViewModel,
    lazyGridState: LazyGridState,
) {
    if (textState.value.text.isNotEmpty()) {
        coroutineScope.launch {
            lazyGridState.scrollToItem(0)
        }
        // Passing true resets paging to the first page.
        viewModel.searchShopListPageInfo(true, textState.value.text.toString())
        BehaviorLogger.instance.log(
            0,
            1,
            textState.value.text.toString().trim(),
        )
    }
}
