/*
 * Forwards each repository pay result to a PayResultCollector built with the context.
 */
package cn.com.teldadex.baoyuan.ui.feature.user

import android.content.Context

private suspend fun collectPayResults(context: Context, viewModel: VipUpgradeDetailViewModel) {
    viewModel.repository.payResultFlow().collect(PayResultCollector(context, viewModel))
}
