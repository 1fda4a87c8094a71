/*
 * Loads one page of 20 goods for a category. Before the request it sets loadState to refresh or
 * load-more. The callback then advances page and sets the final state from the size of the
 * returned batch.
 */
package cn.com.teldadex.baoyuan.ui.feature.shop

import cn.com.teldadex.baoyuan.data.LoadType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

suspend fun HomeShopViewModel.getShopList(
    isRest: Boolean,
    categoryId: Int
) {
    if (isRest) {
        loadState.update { LoadType.LOAD_REFRESH }
    } else {
        // Once loadState is LOAD_NO_DATA, a load-more call keeps that state, but the request below
        // still runs.
        if (loadState.value != LoadType.LOAD_NO_DATA)
            loadState.update { LoadType.LOAD_MORE }
    }

    // A refresh restarts at page 1. Otherwise the page left by the previous callback is used.
    if (isRest) page = 1
    addressRepository.getGoodsList(categoryId,page, 20) { goodsList ->
        page++
        delay(100)
        // a full page of 20 means more items may follow
        loadState.update { if (goodsList.size==20) LoadType.LOAD_END else LoadType.LOAD_NO_DATA }
    }
}
