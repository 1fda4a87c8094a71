/*
 * Forwards each block resource request to the provider on a separate coroutine.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.data.provider.ResourceProvider
import kotlinx.coroutines.launch

class BlockMoreViewModel(
    private val resourceProvider: ResourceProvider
) : ViewModel() {
    fun requestBlockResourceInfo(instanceId: Int, blockId: Int) {
        // viewModelScope cancels this load when the view model is cleared, and the loaded result
        // is not kept here.
        viewModelScope.launch {
            resourceProvider.loadBlockResourceInfo(instanceId, blockId)
        }
    }
}
