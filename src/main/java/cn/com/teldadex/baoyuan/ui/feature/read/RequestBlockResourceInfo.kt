/*
 * Launches resourceProvider.loadBlockResourceInfo in viewModelScope and returns at once, without
 * waiting for it.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun ReadHomeViewModel.requestBlockResourceInfo(instanceId: Int, blockId: Int) {
    viewModelScope.launch {
        resourceProvider.loadBlockResourceInfo(instanceId, blockId)
    }
}
