/*
 * Pages through goods search results 20 rows at a time and publishes progress in the loadType
 * StateFlow. A reset starts again at page 1; otherwise the request uses the stored page counter,
 * which moves forward only on success.
 */
package cn.com.teldadex.baoyuan.ui.feature.shop

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.data.LoadType
import cn.com.teldadex.baoyuan.data.provider.AddressRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ShopSearchViewModel(
    private val repository: AddressRepository
) : ViewModel(){
    /**
     * 列表加载状态
     */
    val loadType = MutableStateFlow(LoadType.LOAD_NO_DATA)

    private var _pageNumber = 1
    /**
     * 搜索商城商品信息
     */
    fun searchShopListPageInfo(isRest: Boolean, keyword: String) {
        viewModelScope.launch {
            if (isRest) {
                loadType.update { LoadType.LOAD_REFRESH }
            } else {
                // If the state is LOAD_NO_DATA, which is also the starting state, it stays as it
                // is instead of switching to LOAD_MORE.
                if (loadType.value != LoadType.LOAD_NO_DATA) {
                    loadType.update { LoadType.LOAD_MORE }
                }
            }

            if (isRest) {
                _pageNumber = 1
            }
            val result = repository.searchGoods(
                page = _pageNumber,
                rows = 20,
                keyword = keyword.trim()
            )
            if (result.isSuccess) {
                // Because the counter only moves forward here, a failed page is requested again on
                // the next call.
                ++_pageNumber
                loadType.update {
                    // A full page of 20 gives LOAD_END, while 13 items or a null list gives
                    // LOAD_NO_DATA.
                    if (result.getOrNull()?.list?.size == 20)
                        LoadType.LOAD_END
                    else
                        LoadType.LOAD_NO_DATA
                }
            }else{
                loadType.update { LoadType.LOAD_FAIL }
            }
        }
    }
}
