/*
 * Uploads one intent log per banner with the arguments "2" and "1", each in its own viewModelScope
 * coroutine. A banner without an id is sent as 0, and an empty list uploads nothing.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.data.remote.dto.BannerInfo
import kotlinx.coroutines.launch

internal fun uploadBannerIntentLogs(
    viewModel: ReadHomeViewModel,
    filterList: List<BannerInfo>,
) {
    if (filterList.isNotEmpty()) {
        for (bannerInfo in filterList) {
            val id = bannerInfo.id ?: 0
            viewModel.viewModelScope.launch {
                viewModel.uploadIntentOpLog(id, "2", "1")
            }
        }
    }
}
