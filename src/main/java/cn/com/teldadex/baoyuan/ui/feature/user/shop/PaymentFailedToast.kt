/*
 * Shows a short toast telling the user that payment failed.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

import com.blankj.utilcode.util.ToastUtils

internal fun showPayFailedToast() {
    ToastUtils.showShort("支付失败")
}
