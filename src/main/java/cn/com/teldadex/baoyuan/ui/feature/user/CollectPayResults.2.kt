package cn.com.teldadex.baoyuan.ui.feature.user

import android.content.Context
import kotlinx.coroutines.CoroutineScope

internal class CollectPayResults(
    private val viewModel: VipUpgradeDetailViewModel,
    private val context: Context,
) : suspend CoroutineScope.() -> Unit {
    /**
     * Suspends for the life of the flow. Each payment result goes to VipPayResultCollector with
     * this context.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = viewModel.repository.payResultFlow()
        val collector = VipPayResultCollector(context, viewModel)
        flow.collect(collector)
    }
}
