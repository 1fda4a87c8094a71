/*
 * Turns the scroll offset into a snapshot flow and, for each emitted offset, calls
 * updateIsScrollAtTop with the shared at-top flag and goods detail. snapshotFlow emits only when
 * the offset changes, so repeated equal values are skipped.
 */
package cn.com.teldadex.baoyuan.ui.feature.shop

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import cn.com.teldadex.baoyuan.data.remote.dto.GoodsDetailInfo
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ScrollState.observeScrollAtTop(isScrollAtTop: MutableState<Boolean>, goodsDetail: State<GoodsDetailInfo?>) {
    snapshotFlow { this.value }.collect(object : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            this@observeScrollAtTop.updateIsScrollAtTop(value, isScrollAtTop, goodsDetail)
        }
    })
}
