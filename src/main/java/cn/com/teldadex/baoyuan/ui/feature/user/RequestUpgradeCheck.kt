package cn.com.teldadex.baoyuan.ui.feature.user

/**
 * Requests upgrade info for the given device info.
 */
internal suspend fun requestUpgradeCheck(
    viewModel: CheckUpgradeViewModel,
    deviceInfo: String,
) {
    // The result of this call, if any, is not used.
    viewModel.userRepository.checkUpgrade(deviceInfo)
}
