/*
 * Waits delayMillis, clears the repository's current notice, then persists the notice id into
 * noticedList.
 */
package cn.com.teldadex.baoyuan.ui.feature

import cn.com.teldadex.baoyuan.data.remote.dto.NoticeInfo
import kotlinx.coroutines.delay
import storage.KvStore

internal suspend fun HomeViewModel.dismissCurrentNoticeAfterDelay(delayMillis: Long, noticeInfo: NoticeInfo) {
        delay(delayMillis)

        userRepository.clearCurrentNotice()

        // A notice without an id is cleared but never recorded.
        noticeInfo.id?.let {
            val noticeId = it.toString()
            // Remember this notice as already shown
            val noticedList = noticedStore.getNoticedList()
            // With nothing stored, the set holds only this id, and adding an id already present
            // leaves the set unchanged.
            val updatedList = if (noticedList == null) setOf(noticeId) else noticedList + noticeId
            KvStore.instance.kv.putStringSet("noticedList", updatedList)
        }
    }
