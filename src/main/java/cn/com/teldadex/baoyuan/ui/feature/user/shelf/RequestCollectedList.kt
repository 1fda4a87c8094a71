/*
 * Asks the user repository for the collected list without using any result.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shelf

suspend fun BookShelfViewModel.requestCollectedList() {
    userRepository.fetchCollectedList()
}
