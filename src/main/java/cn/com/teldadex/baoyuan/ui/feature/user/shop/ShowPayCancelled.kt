/*
 * Shows a short toast saying the payment was cancelled.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

import com.blankj.utilcode.util.ToastUtils

private suspend fun showPayCancelled() {
    ToastUtils.showShort("取消支付")
}
