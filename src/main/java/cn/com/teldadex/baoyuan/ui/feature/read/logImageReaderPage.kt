/*
 * Records progress in the image reader: prints the current page, saves it as image-type read
 * progress, and logs a read behavior event for the issue.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.runtime.State
import behaviorlog.recordReadBehavior
import cn.com.teldadex.baoyuan.data.log.behavior.BehaviorLogger
import cn.com.teldadex.baoyuan.data.remote.dto.IssueInfo
import cn.com.teldadex.baoyuan.env.ReadType

internal fun logImageReaderPage(
    viewModel: BookReadViewModel,
    issueDetail: IssueInfo,
    currentLatestPage: State<Int>
) {
    println("ImageReader pagerState.currentPage: ${currentLatestPage.value}")
    viewModel.saveReadProgress(ReadType.Img.type, currentLatestPage.value)
    // Non-numeric resource or issue ids are sent as 0 instead of failing.
    recordReadBehavior(
        BehaviorLogger.instance,
        issueDetail.resourceType,
        issueDetail.resourceId.toIntOrNull() ?: 0,
        issueDetail.issueId.toIntOrNull() ?: 0,
        0,
        2
    )
}
