/*
 * Starts a resource authorization check in the view model's scope when the user is logged in and
 * an issue is loaded. Whether or not the user is logged in, it then sends a behavior log entry for
 * that issue, logging any ID that does not parse as an integer as 0. Nothing runs while the issue
 * is null.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.data.log.behavior.BehaviorLogger
import cn.com.teldadex.baoyuan.data.remote.dto.IssueInfo
import kotlinx.coroutines.launch

fun checkAuthAndLogIssue(
    viewModel: BookDetailViewModel,
    isLogin: State<Boolean>,
    issueInfo: State<IssueInfo?>
) {
    // Check auth if logged in
    if (isLogin.value) {
        issueInfo.value?.let { info ->
            val type = info.resourceType
            val rId = info.resourceId
            val iId = info.issueId
            // Launched and not awaited, so the logging below goes ahead without waiting for the
            // check.
            viewModel.viewModelScope.launch {
                checkResourceAuth(viewModel, type, rId, iId)
            }
        }
    }

    // Log issue behavior
    issueInfo.value?.let { info ->
        BehaviorLogger.instance.sender.log(
            2100,
            info.resourceType,
            3,
            info.resourceId.toIntOrNull() ?: 0,
            info.issueId.toIntOrNull() ?: 0,
            "",
            "",
            ""
        )
    }
}
