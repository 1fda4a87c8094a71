/*
 * Invokes the latest load-more callback each time this state becomes true, including an initial
 * true.
 */
package cn.com.teldadex.baoyuan.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

/**
 * 加载更多的协程监听（状态值监听）
 */
suspend fun State<Boolean>.observeShouldLoadMore(
    currentOnLoadMore: State<() -> Unit>
) {
    snapshotFlow { this.value }.collect {
        if (it) currentOnLoadMore.value.invoke()
    }
}
