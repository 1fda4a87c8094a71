/*
 * Starts the updated-resource fetch from code that cannot suspend.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.env.ResourceType
import kotlinx.coroutines.launch

fun launchUpdatedResourceRequest(
    viewmodel: UpdatedResourceViewModel,
    resType: ResourceType,
) {
    // Runs in viewModelScope, so the request is cancelled when the view model is cleared; the job
    // is not returned.
    viewmodel.viewModelScope.launch {
        requestUpdatedResourceInfo(
            viewmodel = viewmodel,
            resourceType = resType,
        )
    }
}
