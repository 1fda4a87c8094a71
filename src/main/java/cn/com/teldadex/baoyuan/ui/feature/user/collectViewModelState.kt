/*
 * Suspends, feeding each repository state emission to a ViewModelStateCollector.
 */
package cn.com.teldadex.baoyuan.ui.feature.user

private suspend fun collectViewModelState(viewModel: VipUpgradeDetailViewModel) {
    viewModel.repository.stateFlow().collect(ViewModelStateCollector(viewModel))
}
