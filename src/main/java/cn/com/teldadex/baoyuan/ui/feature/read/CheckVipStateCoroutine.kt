/*
 * Runs one suspending VIP-state check through the view model's user repository.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

internal class CheckVipStateCoroutine(
    private val viewModel: BookDetailViewModel,
) {
    suspend operator fun invoke() {
        viewModel.userRepository.checkVipState()
    }
}
