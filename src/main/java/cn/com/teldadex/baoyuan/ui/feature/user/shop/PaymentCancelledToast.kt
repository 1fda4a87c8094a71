/*
 * Shows a short toast telling the user that payment was cancelled.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

import com.blankj.utilcode.util.ToastUtils

internal fun showPayCancelledToast() {
    ToastUtils.showShort("取消支付")
}
