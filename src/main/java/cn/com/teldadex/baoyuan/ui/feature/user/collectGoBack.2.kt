package cn.com.teldadex.baoyuan.ui.feature.user

private suspend fun collectGoBack(viewModel: VipUpgradeDetailViewModel, goback: () -> Unit) {
    // Suspends until the flow completes or the caller's coroutine is cancelled.
    viewModel.navigator.goBackFlow().collect(GoBackCollector(goback, 2))
}
