/*
 * Shows the short toast used when a payment is cancelled.
 */
package cn.com.teldadex.baoyuan.ui.feature.shop

import com.blankj.utilcode.util.ToastUtils

internal fun showPaymentCancelledToast() {
    ToastUtils.showShort("取消支付")
}
