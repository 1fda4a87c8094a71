/*
 * Shows the payment-failed message as a short toast, without suspending.
 */
package cn.com.teldadex.baoyuan.ui.feature.user

import com.blankj.utilcode.util.ToastUtils

private suspend fun showPaymentFailedToast() {
    ToastUtils.showShort("支付失败")
}
