/*
 * Suspends while collecting the repository's goods payment results, passing each one to a
 * GoodsPaymentCollector that holds the activity, back callback, selected model item, goods detail
 * and VIP state. The call returns only when the flow ends or its coroutine is cancelled.
 */
package cn.com.teldadex.baoyuan.ui.feature.shop

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cn.com.teldadex.baoyuan.data.remote.dto.GoodsDetailInfo

internal suspend fun ShopDetailViewModel.collectGoodsPayments(
    context: Activity,
    goback: () -> Unit,
    selectGoodsModelItem: MutableState<GoodsModelItem?>,
    goodsDetail: State<GoodsDetailInfo?>,
    isVip: State<Boolean>,
) {
    shopRepository.goodsPaymentResults().collect(
        GoodsPaymentCollector(
            context,
            goback,
            selectGoodsModelItem,
            goodsDetail,
            isVip,
        ),
    )
}
