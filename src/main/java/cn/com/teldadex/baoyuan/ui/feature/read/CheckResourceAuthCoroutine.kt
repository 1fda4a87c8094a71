/*
 * Wraps one suspending call that asks the user repository to check access to one resource issue;
 * its result is discarded.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

internal class CheckResourceAuthCoroutine(
    private val viewModel: BookDetailViewModel,
    private val resourceType: Int,
    private val resourceId: String,
    private val issueId: String,
) {
    suspend operator fun invoke() {
        viewModel.userRepository.checkResourceAuth(resourceType, resourceId, issueId)
    }
}
