/*
 * Sends id, type and action to userRepository.uploadIntentOpLog in a viewModelScope coroutine,
 * without waiting.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun ReadHomeViewModel.uploadIntentOpLog(id: Int, type: String, action: String) {
    viewModelScope.launch {
        userRepository.uploadIntentOpLog(id, type, action)
    }
}
