/*
 * Launches a menu-list request in viewModelScope only while the tab list is empty. Once the list
 * holds items, a call makes no request.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.data.remote.dto.MenuInfo
import kotlinx.coroutines.launch

internal fun requestMenuListIfEmpty(
    viewModel: ReadHomeViewModel,
    tabList: State<List<MenuInfo>>,
) {
    if (tabList.value.isEmpty()) {
        viewModel.viewModelScope.launch {
            viewModel.requestMenuList()
        }
    }
}
