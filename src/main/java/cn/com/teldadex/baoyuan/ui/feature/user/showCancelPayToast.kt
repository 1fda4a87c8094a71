/*
 * Shows the cancel-payment message as a short ToastUtils toast.
 */
package cn.com.teldadex.baoyuan.ui.feature.user

import com.blankj.utilcode.util.ToastUtils

/** 显示取消支付提示 */
private fun showCancelPayToast() {
    ToastUtils.showShort("取消支付")
}
