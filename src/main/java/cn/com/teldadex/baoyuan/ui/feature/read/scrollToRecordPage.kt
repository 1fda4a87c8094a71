/*
 * Scrolls the pager to the record's page index; a missing or non-numeric page leaves the pager
 * where it is.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.foundation.pager.PagerState
import cn.com.teldadex.baoyuan.data.remote.dto.ReadRecord

internal suspend fun scrollToRecordPage(readRecord: ReadRecord, pagerState: PagerState) {
    readRecord.page?.let { page ->
        page.toIntOrNull()
            ?.let {
                pagerState.scrollToPage(it)
            }
    }
}
