package cn.com.teldadex.baoyuan.ui.feature.user

import androidx.compose.runtime.v2_2

/**
 * Reloads the energy records for the selected target type from the first page.
 */
internal fun loadEnergyRecordDetail(
    viewModel: EnergyViewModel,
    targetType: v2_2,
) {
    // The value is cast through Number, so a non-numeric state throws ClassCastException.
    viewModel.getEnergyRecord((targetType.value as Number).toInt(), true)
}
