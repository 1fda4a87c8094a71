/*
 * Launches loadHomeBannerList in viewModelScope without waiting; the coroutine is cancelled when
 * the ViewModel is cleared.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun ReadHomeViewModel.requestHomeBannerList() {
    viewModelScope.launch {
        userRepository.loadHomeBannerList()
    }
}
