package cn.com.teldadex.baoyuan.ui.feature.user

import kotlinx.coroutines.CoroutineScope

internal class CollectGoBack(
    private val viewModel: VipUpgradeDetailViewModel,
    private val goBack: () -> Unit,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = viewModel.navigation.goBackEvents()
        // Suspends until the flow ends or the scope is cancelled. Each event is passed to
        // GoBackCollector.
        val collector = GoBackCollector(goBack, 3)
        flow.collect(collector)
    }
}
