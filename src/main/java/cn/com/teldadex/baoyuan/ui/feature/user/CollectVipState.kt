package cn.com.teldadex.baoyuan.ui.feature.user

private suspend fun collectVipState(viewModel: VipUpgradeDetailViewModel) {
    // Suspends while collecting; VipStateCollector receives each emitted VIP state.
    viewModel.paymentEvents.vipStates().collect(VipStateCollector(viewModel))
}
