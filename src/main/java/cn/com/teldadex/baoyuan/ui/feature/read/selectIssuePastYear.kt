/*
 * Passes the year at the current selection index to onSelectYear, skipping the call when the list
 * is empty; the index must be within range.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.runtime.MutableIntState
import cn.com.teldadex.baoyuan.data.remote.dto.IssuePastYearInfo

internal fun selectIssuePastYear(
    issuePastYearList: List<IssuePastYearInfo>,
    onSelectYear: (IssuePastYearInfo) -> Unit,
    selectIndex: MutableIntState
) {
    if (issuePastYearList.isNotEmpty()) {
        onSelectYear(issuePastYearList[selectIndex.intValue])
    }
}
