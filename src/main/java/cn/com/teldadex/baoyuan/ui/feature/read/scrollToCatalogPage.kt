/*
 * Scrolls the image pager to a catalog entry and closes the catalog dialog.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cn.com.teldadex.baoyuan.data.remote.dto.CatalogInfo
import cn.com.teldadex.baoyuan.data.remote.dto.IssueInfo

internal suspend fun scrollToCatalogPage(
    catalogInfo: CatalogInfo,
    pagerState: PagerState,
    issueInfo: State<IssueInfo?>,
    isShowCatalogOrigDialog: MutableState<Boolean>
) {
    val startPage = issueInfo.value?.start?.toInt() ?: 0
    val page = catalogInfo.page ?: 0
    // Catalog pages are 1-based and offset by the issue's start, so start 3 and page 5 give index
    // 7; non-positive results become 0.
    val destPage = startPage + page - 1
    pagerState.scrollToPage(if (destPage > 0) destPage else 0)
    isShowCatalogOrigDialog.value = false
}
