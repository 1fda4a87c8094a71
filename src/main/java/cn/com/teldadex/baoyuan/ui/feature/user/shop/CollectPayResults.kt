/*
 * Passes the repository's payment results to a PaymentResultCollector built from the activity and
 * the goback callback.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

import android.app.Activity

// 监听订单支付结果
private suspend fun collectPayResults(
    viewmodel: ShopOrderViewModel,
    context: Activity,
    goback: () -> Unit
) {
    viewmodel.shopRepository.payResultFlow().collect(PaymentResultCollector(context, goback))
}
