package cn.com.teldadex.baoyuan.ui.feature.user

import androidx.compose.runtime.y0_2

/**
 * Collects upgrade info from the repository into the given state.
 */
internal suspend fun observeAboutUpgradeInfo(
    viewModel: CheckUpgradeViewModel,
    upgradeInfo: y0_2,
) {
    // Suspends while the flow runs; each response overwrites the previous value.
    viewModel.userRepository.observeUpgradeInfo().collect { response ->
        upgradeInfo.value = response
    }
}
