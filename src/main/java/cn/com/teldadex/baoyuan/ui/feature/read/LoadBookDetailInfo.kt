/*
 * Starts loading detail info for the resource type and issue in the view model's scope, returning
 * without waiting.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun loadBookDetailInfo(
    viewModel: BookDetailViewModel,
    resourceType: Int,
    issueId: String
) {
    viewModel.viewModelScope.launch {
        getDetailInfo(resourceType, viewModel, issueId)
    }
}
