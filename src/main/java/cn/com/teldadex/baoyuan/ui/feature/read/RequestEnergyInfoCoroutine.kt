/*
 * Makes one suspending energy-info request through the view model's user repository.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

internal class RequestEnergyInfoCoroutine(
    private val viewModel: BookDetailViewModel,
) {
    suspend operator fun invoke() {
        viewModel.userRepository.requestEnergyInfo()
    }
}
