/*
 * Loads, in the view model's scope, the issue list for the loaded issue's resource in the past
 * year currently selected.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.data.remote.dto.IssueInfo
import cn.com.teldadex.baoyuan.data.remote.dto.IssuePastYearInfo
import kotlinx.coroutines.launch

fun loadIssueListByYear(
    viewModel: BookDetailViewModel,
    resourceType: Int,
    issuePastYearList: State<List<IssuePastYearInfo>>,
    issueInfo: State<IssueInfo?>,
    curIssuePastSelect: MutableState<Int>
) {
    // A null issue also fails the == true test, which is what keeps the !! below from throwing.
    if (issuePastYearList.value.isNotEmpty() && issueInfo.value?.isIssue() == true) {
        val resourceId = issueInfo.value!!.resourceId
        // The selection must be a valid index: selection 2 in a two-year list throws
        // IndexOutOfBoundsException.
        val year = issuePastYearList.value[curIssuePastSelect.value].year
        viewModel.viewModelScope.launch {
            getIssueListByYear(
                viewModel,
                resourceType,
                resourceId,
                year
            )
        }
    }
}
