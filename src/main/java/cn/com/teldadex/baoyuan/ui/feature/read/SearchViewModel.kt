/*
 * Drives the loading states of a search screen and keeps record bookkeeping in step with the user
 * repository. Each search method first marks its own state flow as refreshing or loading more,
 * then calls the resource provider, then sets a final state based on whether the call succeeded
 * and what came back. The combined, book and issue searches each keep a page counter that resets
 * to 1 on refresh and advances only after a successful request. Video search takes no page and
 * only ever reports refreshing, no data or failure.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.ViewModel
import cn.com.teldadex.baoyuan.data.LoadType
import cn.com.teldadex.baoyuan.data.provider.ResourceProvider
import cn.com.teldadex.baoyuan.data.provider.UserRepository
import cn.com.teldadex.baoyuan.data.remote.dto.CollectedInfo
import cn.com.teldadex.baoyuan.env.ResourceType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class SearchViewModel(
    private val userRepository: UserRepository,
    private val resourceProvider: ResourceProvider,
) : ViewModel() {
    /**
     * There is one state per tab, and each starts at LOAD_NO_DATA, so a first call that is not a
     * refresh skips the LOAD_MORE step.
     */
    val allLoadType = MutableStateFlow(LoadType.LOAD_NO_DATA)
    val bookLoadType = MutableStateFlow(LoadType.LOAD_NO_DATA)
    val issueLoadType = MutableStateFlow(LoadType.LOAD_NO_DATA)
    val videoLoadType = MutableStateFlow(LoadType.LOAD_NO_DATA)

    private var allPage = 1
    private var bookPage = 1
    private var issuePage = 1

    suspend fun addIssueRecord(recordType: Int, resourceType: Int, resourceId: String, issueId: String) {
        // A CollectedInfo with the fixed value 1 is saved only when the repository returns a
        // record id, so a failed add leaves the saved collection untouched.
        val recordId = userRepository.addRecord(recordType, resourceType, resourceId, issueId).getOrNull()?.recordId
        if (recordId != null) {
            val collectedInfo = CollectedInfo(recordId, 1, resourceType, resourceId)
            val list = listOf(collectedInfo)
            userRepository.saveCollectedInfo(list, true)
        }
    }

    suspend fun removeIssueRecord(recordType: Int, resourceType: Int, recordId: String, delAll: String) {
        // The single record is removed only after deleteRecords reports true; otherwise nothing is
        // deleted.
        if (userRepository.deleteRecords(recordType, resourceType, recordId, delAll)) {
            userRepository.deleteRecord(recordId)
        }
    }

    suspend fun requestMenuList() {
        resourceProvider.loadMenuList()
    }

    suspend fun searchResourceAll(isRest: Boolean, searchType: Int, keyword: String) {
        if (isRest) {
            allLoadType.update { LoadType.LOAD_REFRESH }
        } else {
            // While the state is LOAD_NO_DATA, a request for a further page keeps that state
            // instead of showing LOAD_MORE.
            if (allLoadType.value != LoadType.LOAD_NO_DATA)
                allLoadType.update { LoadType.LOAD_MORE }
        }
        if (isRest)
            allPage = 1
        // Books and issues share allPage with a page size of 24, so page 2 of the combined search
        // asks for the second 24 of each.
        val bookResult = resourceProvider.searchResources(ResourceType.BOOK, searchType, keyword, allPage, 24)
        val issueResult = resourceProvider.searchResources(ResourceType.ISSUE, searchType, keyword, allPage, 24)
        val videoResult = resourceProvider.searchVideos(keyword)
        // The state becomes LOAD_FAIL only when all three calls fail, and a single success is
        // enough to advance the page.
        if (bookResult.isFailure && issueResult.isFailure && videoResult.isFailure) {
            allLoadType.update { LoadType.LOAD_FAIL }
        } else {
            allPage++
            val loadType =
                if (bookResult.getOrNull()?.isEmpty() == true && issueResult.getOrNull()?.isEmpty() == true && videoResult.getOrNull()?.isEmpty() == true) {
                    LoadType.LOAD_NO_DATA
                } else {
                    LoadType.LOAD_END
                }
            allLoadType.update { loadType }
        }
    }

    suspend fun searchResourceByBook(isRest: Boolean, searchType: Int, keyword: String) {
        if (isRest) {
            bookLoadType.update { LoadType.LOAD_REFRESH }
        } else {
            if (bookLoadType.value != LoadType.LOAD_NO_DATA)
                bookLoadType.update { LoadType.LOAD_MORE }
        }
        if (isRest)
            bookPage = 1
        val bookResult = resourceProvider.searchResources(ResourceType.BOOK, searchType, keyword, bookPage, 24)
        if (bookResult.isSuccess) {
            bookPage++
            val loadType = if (bookResult.getOrNull()?.size == 24) {
                LoadType.LOAD_END
            } else {
                LoadType.LOAD_NO_DATA
            }
            bookLoadType.update { loadType }
        } else {
            bookLoadType.update { LoadType.LOAD_FAIL }
        }
    }

    suspend fun searchResourceByIssue(isRest: Boolean, searchType: Int, keyword: String) {
        if (isRest) {
            issueLoadType.update { LoadType.LOAD_REFRESH }
        } else {
            if (issueLoadType.value != LoadType.LOAD_NO_DATA)
                issueLoadType.update { LoadType.LOAD_MORE }
        }
        if (isRest)
            issuePage = 1
        val issueResult = resourceProvider.searchResources(ResourceType.ISSUE, searchType, keyword, issuePage, 24)
        if (issueResult.isSuccess) {
            issuePage++
            val loadType = if (issueResult.getOrNull()?.size == 24) {
                LoadType.LOAD_END
            } else {
                LoadType.LOAD_NO_DATA
            }
            issueLoadType.update { loadType }
        } else {
            issueLoadType.update { LoadType.LOAD_FAIL }
        }
    }

    suspend fun searchResourceByVideo(keyword: String) {
        // Every video search is a full reload, so it always starts from LOAD_REFRESH regardless of
        // the current state.
        videoLoadType.update { LoadType.LOAD_REFRESH }
        val videoResult = resourceProvider.searchVideos(keyword)
        if (videoResult.isSuccess) {
            videoLoadType.update { LoadType.LOAD_NO_DATA }
        } else {
            videoLoadType.update { LoadType.LOAD_FAIL }
        }
    }
}
