/*
 * Sends no-energy events from the repository to the shared NoEnergyDialogCollector until the flow
 * ends.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

suspend fun collectNoEnergyEvents(viewModel: BookDetailViewModel) {
    viewModel.repository.noEnergyEvents().collect(NoEnergyDialogCollector)
}
