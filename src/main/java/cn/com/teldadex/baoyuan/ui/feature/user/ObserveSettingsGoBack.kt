package cn.com.teldadex.baoyuan.ui.feature.user

/**
 * Goes back whenever a logout event is collected.
 */
internal suspend fun observeSettingsGoBack(
    viewModel: HomeMyViewModel,
    goBack: () -> Unit,
) {
    // Suspends while the flow runs; goBack fires once per logout event.
    viewModel.userRepository.observeLogoutEvents().collect {
        goBack()
    }
}
