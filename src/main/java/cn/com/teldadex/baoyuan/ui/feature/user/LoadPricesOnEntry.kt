/*
 * Suspend block that asks the held view model to load VIP prices each time it is invoked.
 */
package cn.com.teldadex.baoyuan.ui.feature.user

import kotlinx.coroutines.CoroutineScope

internal class LoadPricesOnEntry(
    private val viewModel: VipUpgradeDetailViewModel,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadVipPrices()
    }
}
