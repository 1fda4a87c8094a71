/*
 * Forwards the issue id string unchanged to the view model's resource provider request.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

suspend fun requestVideoByIssuesEffect(
    viewModel: VideoIssueListPlayerViewModel,
    issueIds: String
) {
    viewModel.resourceProvider.requestVideoByIssues(issueIds)
}
