/*
 * Requests detail info for the given resource type, resource and issue.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

internal fun BookReadViewModel.loadBookDetail(resourceType: Int, resourceId: String, issueId: String) {
    getDetailInfo(resourceType, resourceId, issueId)
}
