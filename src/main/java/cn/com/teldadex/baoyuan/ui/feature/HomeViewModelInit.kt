/*
 * Delegates initialization to userRepository.fetchNotices, with no other work.
 */
package cn.com.teldadex.baoyuan.ui.feature

internal suspend fun HomeViewModel.init() {
        userRepository.fetchNotices()
    }
