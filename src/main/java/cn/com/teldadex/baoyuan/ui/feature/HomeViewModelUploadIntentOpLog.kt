/*
 * Forwards the id, type and action unchanged to userRepository.uploadIntentOpLog.
 */
package cn.com.teldadex.baoyuan.ui.feature

internal suspend fun HomeViewModel.uploadIntentOpLog(id: Int, type: String, action: String) {
        userRepository.uploadIntentOpLog(id, type, action)
    }
