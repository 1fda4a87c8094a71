/*
 * Forwards a record removal to the user repository, passing resourceType before recordId.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shelf

suspend fun BookShelfViewModel.removeIssueRecord(recordType: Int, recordId: String, resourceType: Int, delAll: String) {
    userRepository.removeRecord(recordType, resourceType, recordId, delAll)
}
