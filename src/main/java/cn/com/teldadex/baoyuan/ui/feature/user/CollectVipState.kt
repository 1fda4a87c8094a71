package cn.com.teldadex.baoyuan.ui.feature.user

private suspend fun collectVipState(viewModel: VipUpgradeDetailViewModel) {
    // Suspends until the flow completes or the caller's coroutine is cancelled; VipStateCollector
    // receives each emitted VIP state.
    viewModel.paymentEvents.vipStates().collect(VipStateCollector(viewModel))
}
