/*
 * Shows a short toast telling the user that payment succeeded.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

import com.blankj.utilcode.util.ToastUtils

internal fun showPaySuccessToast() {
    ToastUtils.showShort("支付成功")
}
