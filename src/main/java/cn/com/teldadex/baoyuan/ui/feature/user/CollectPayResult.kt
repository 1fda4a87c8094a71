/*
 * Collects the payment-result flow, passing each result to a PayResultCollector built from the
 * context and view model.
 */
package cn.com.teldadex.baoyuan.ui.feature.user

import android.content.Context

private suspend fun collectPayResult(
    context: Context,
    viewModel: VipUpgradeDetailViewModel,
) {
    viewModel.paymentEvents.payResults().collect(
        PayResultCollector(
            context,
            viewModel,
        )
    )
}
