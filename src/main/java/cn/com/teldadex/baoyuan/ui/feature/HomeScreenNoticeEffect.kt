/*
 * Uploads an intent log for the current notice, only when one exists and isNoticeShow is true.
 */
package cn.com.teldadex.baoyuan.ui.feature

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.data.remote.dto.NoticeInfo
import kotlinx.coroutines.launch

internal suspend fun homeScreenNoticeEffect(
    currentNotice: NoticeInfo?,
    viewModel: HomeViewModel,
    isNoticeShow: MutableState<Boolean>
) {
    if (currentNotice != null && isNoticeShow.value) {
        // Runs in viewModelScope, so this effect returns without awaiting the upload.
        viewModel.viewModelScope.launch {
            // A null notice id is sent as 0.
            viewModel.uploadIntentOpLog(
                id = currentNotice.id ?: 0,
                "1",
                "1"
            )
        }
    }
}
