package cn.com.teldadex.baoyuan.ui.feature.user

private suspend fun collectGoBack(
    viewModel: VipUpgradeDetailViewModel,
    goBack: () -> Unit,
) {
    // Suspends until the flow completes or the caller's coroutine is cancelled; go-back events
    // reach GoBackCollector along with goBack.
    viewModel.orderState.goBackEvents().collect(GoBackCollector(goBack, 1))
}
