/*
 * Wraps one suspending call asking the user repository to exchange the given resource issue; its
 * return value is ignored.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

internal class ExchangeResourceCoroutine(
    private val viewModel: BookDetailViewModel,
    private val resourceType: Int,
    private val resourceId: String,
    private val issueId: String,
) {
    suspend operator fun invoke() {
        viewModel.userRepository.exchangeResource(resourceType, resourceId, issueId)
    }
}
