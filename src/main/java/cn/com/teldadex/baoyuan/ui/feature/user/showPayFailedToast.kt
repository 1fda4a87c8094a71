/*
 * Shows the payment-failed message as a short ToastUtils toast.
 */
package cn.com.teldadex.baoyuan.ui.feature.user

import com.blankj.utilcode.util.ToastUtils

/** 显示支付失败提示 */
private fun showPayFailedToast() {
    ToastUtils.showShort("支付失败")
}
