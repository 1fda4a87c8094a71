/*
 * Fetches one page of 24 chat records for a type index and appends it to, or on refresh replaces,
 * that index's list, while updating the view model's loadType status and pageNumber cursor.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.record

import cn.com.teldadex.baoyuan.data.LoadType

import kotlinx.coroutines.flow.update

internal suspend fun ChatRecordViewModel.loadChatRecords(isRest: Boolean, index: Int) {
    if (isRest) {
        loadType.update { LoadType.LOAD_REFRESH }
    } else if (loadType.value != LoadType.LOAD_NO_DATA) {
        loadType.update { LoadType.LOAD_MORE }
    }

    // A refresh restarts at page 1; otherwise the cursor from the last success is reused, so a
    // failed load asks for the same page again.
    pageNumber = if (isRest) 1 else pageNumber
    repository.fetchChatRecords(
        type = index,
        pageNumber = pageNumber,
        pageSize = 24
    )
        .onSuccess { result ->
            pageNumber++
            // Each record type index keeps its own list
            val records = when (index) {
                0 -> firstTypeRecords
                1 -> secondTypeRecords
                2 -> thirdTypeRecords
                3 -> fourthTypeRecords
                else -> null
            }
            records?.update { currentList ->
                val data = if (isRest) emptyList() else currentList
                data + (result ?: emptyList())
            }

            loadType.update {
                // A full page of 24 sets LOAD_END; fewer items, or a null result, sets
                // LOAD_NO_DATA.
                if (result?.size == 24) LoadType.LOAD_END else LoadType.LOAD_NO_DATA
            }
        }
        .onFailure { loadType.update { LoadType.LOAD_FAIL } }
}
