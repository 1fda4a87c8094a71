package cn.com.teldadex.baoyuan.ui.feature.user

import kotlinx.coroutines.CoroutineScope

internal class CollectVipState(
    private val viewModel: VipUpgradeDetailViewModel,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends until the flow completes or this scope is cancelled, so this block
        // stays active for that whole time.
        val flow = viewModel.repository.vipStateFlow()
        val collector = VipStateCollector(viewModel)
        flow.collect(collector)
    }
}
