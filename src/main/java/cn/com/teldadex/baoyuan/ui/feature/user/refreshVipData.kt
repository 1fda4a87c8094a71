package cn.com.teldadex.baoyuan.ui.feature.user

/**
 * 刷新会员数据
 * @param viewModel 会员升级详情视图模型
 */
private fun refreshVipData(viewModel: VipUpgradeDetailViewModel) {
    // Refresh logic lives in the view model; this only forwards the call.
    viewModel.refresh()
}
