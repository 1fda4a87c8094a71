/*
 * Shows the short toast used when a payment succeeds.
 */
package cn.com.teldadex.baoyuan.ui.feature.shop

import com.blankj.utilcode.util.ToastUtils

internal fun showPaymentSuccessToast() {
    ToastUtils.showShort("支付成功")
}
