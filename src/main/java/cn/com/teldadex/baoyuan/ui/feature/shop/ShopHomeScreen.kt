/*
 * Fetches the shop category list and, when the category changes, scrolls the product grid to its
 * top and reloads products for the selected category, each in its own coroutine.
 */
package cn.com.teldadex.baoyuan.ui.feature.shop

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import cn.com.teldadex.baoyuan.data.remote.dto.ShopCategoryInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 加载商品分类
 */
private suspend inline fun loadShopCategories(viewModel:HomeShopViewModel) = viewModel.getShopCategoryList()

/**
 * 切换分类后，重新加载当前选择分类下商品信息
 */
private inline fun scrollToSelectedCategory(
    coroutineScope: CoroutineScope,
    shopCategoryList: State<List<ShopCategoryInfo>>,
    curCategorySelectedIndex: MutableIntState,
    lazyGridState: LazyGridState,
    viewModel: HomeShopViewModel,
) {
    // Does nothing when the index is out of range, e.g. index 3 with only three categories loaded.
    if (shopCategoryList.value.size > curCategorySelectedIndex.value) {
        coroutineScope.launch {
            lazyGridState.scrollToItem(0)
        }
        // With a null categoryId the grid still scrolls, but no reload starts.
        shopCategoryList.value[curCategorySelectedIndex.value].categoryId?.let {
            coroutineScope.launch { viewModel.getShopList(true, it.toInt()) }
        }
    }
}
