/*
 * Requests the issue's EPUB, then the TTS configuration list.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import cn.com.teldadex.baoyuan.data.remote.dto.IssueInfo

internal fun BookReadViewModel.loadEpubData(issueDetail: IssueInfo) {
    getEpub(issueDetail)
    requestTtsListConfig()
}
