/*
 * Starts the rank list request on the view model's scope and returns at once, so clearing the view
 * model cancels it.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.env.ResourceType
import kotlinx.coroutines.launch

private fun rankResourceRequest(
    vm: RankResourceViewModel,
    resType: ResourceType
) {
    vm.viewModelScope.launch {
        rankResourceInfoRequest(vm, resType)
    }
}
