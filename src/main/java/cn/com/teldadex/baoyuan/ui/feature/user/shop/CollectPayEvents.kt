/*
 * Collects the repository's payment results, passing each to an OrderRecordCollector built from
 * context and goback.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

import android.app.Activity

/** 收集支付事件 */
internal suspend fun collectPayEvents(
    viewmodel: ShopOrderViewModel,
    context: Activity,
    goback: () -> Unit
) = with(viewmodel) {
    repository.payResults().collect(OrderRecordCollector(context, goback))
}
