/*
 * Launches the issue video request in the view model's scope and returns at once; clearing the
 * view model cancels it.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun loadIssueVideosEffect(
    viewModel: VideoIssueListPlayerViewModel,
    issueIds: String
) {
    viewModel.viewModelScope.launch {
        requestVideoByIssuesEffect(
            viewModel = viewModel,
            issueIds = issueIds
        )
    }
}
