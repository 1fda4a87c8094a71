/*
 * Suspends while the view model refreshes its price; adds no other logic.
 */
package cn.com.teldadex.baoyuan.ui.feature.user

private suspend fun refreshPriceOnStart(viewModel: VipUpgradeDetailViewModel) {
    viewModel.refreshPrice()
}
