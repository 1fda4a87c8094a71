/*
 * Shows a short toast saying the payment failed.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

import com.blankj.utilcode.util.ToastUtils

private suspend fun showPayFailed() {
    ToastUtils.showShort("支付失败")
}
