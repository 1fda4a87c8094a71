package cn.com.teldadex.baoyuan.ui.feature.user

private suspend fun collectGoBack(
    viewModel: VipUpgradeDetailViewModel,
    goBack: () -> Unit,
) {
    // Suspends while collecting; go-back events reach GoBackCollector along with goBack.
    viewModel.orderState.goBackEvents().collect(GoBackCollector(goBack, 1))
}
