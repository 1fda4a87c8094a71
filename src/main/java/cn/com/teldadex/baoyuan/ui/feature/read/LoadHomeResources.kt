/*
 * Starts the banner request and the block-info request in two separate viewModelScope coroutines,
 * so neither waits for the other.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun loadHomeResources(viewModel: ReadHomeViewModel) {
    viewModel.viewModelScope.launch {
        requestHomeBannerList(viewModel)
    }
    viewModel.viewModelScope.launch {
        requestHomeBlockInfo(viewModel)
    }
}
