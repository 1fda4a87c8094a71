/*
 * Fetches one 24-item page of energy records for a category, advancing the shared pageIndex on
 * success and recording the outcome in loadTypeState.
 */
package cn.com.teldadex.baoyuan.ui.feature.user

import cn.com.teldadex.baoyuan.data.LoadType
import cn.com.teldadex.baoyuan.data.remote.dto.EnergyPageInfo
import kotlinx.coroutines.flow.update

/**
 * Loads or refreshes the energy record page and updates load states and metadata.
 */
internal suspend fun loadEnergyRecordPage(
    viewModel: EnergyViewModel,
    isRest: Boolean,
    cateId: Int,
) {
    if (isRest) {
        viewModel.loadTypeState.update { LoadType.LOAD_REFRESH }
    } else if (viewModel.loadTypeState.value != LoadType.LOAD_NO_DATA) {
        // An existing LOAD_NO_DATA state is kept.
        viewModel.loadTypeState.update { LoadType.LOAD_MORE }
    }
    if (isRest) {
        // Reset happens before the fetch so the request asks for page 1.
        viewModel.pageIndex = 1
    }

    viewModel.userRepository.fetchEnergyPage(viewModel.pageIndex, 24, cateId).onSuccess {
        // Only page 1 of category 0 refreshes the page info state.
        if (cateId == 0 && viewModel.pageIndex == 1) {
            viewModel.energyPageInfoState.update { _ ->
                // Keeps the first five fields and clears the last one
                it?.let { info ->
                    info.copy(
                        info.component1(),
                        info.component2(),
                        info.component3(),
                        info.component4(),
                        info.component5(),
                        null,
                    )
                } ?: EnergyPageInfo()
            }
        }
        // Advanced only on success, so a failed call repeats the same page; a full page of 24 then
        // sets LOAD_END, while 10 items or a null list set LOAD_NO_DATA.
        viewModel.pageIndex++
        viewModel.loadTypeState.update { _ ->
            if (it?.list?.size == 24) LoadType.LOAD_END else LoadType.LOAD_NO_DATA
        }
    }.onFailure {
        viewModel.loadTypeState.update { LoadType.LOAD_FAIL }
    }
}
