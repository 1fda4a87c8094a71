/*
 * Passes an image reader's page for one issue of a resource to the user repository in one
 * suspending call; here the page is never null.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

/** Img 阅读记录上报。 */
internal class ImgReadRecordUpdater(
    private val viewModel: BookReadViewModel,
    private val resourceType: Int,
    private val resourceId: String,
    private val issueId: String,
    private val page: Int
) {
    suspend fun run() {
        viewModel.userRepository.saveImgReadRecord(
            resourceType = resourceType,
            page = page,
            resourceId = resourceId,
            issueId = issueId
        )
    }
}
