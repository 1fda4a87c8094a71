/*
 * Suspend block that shows one short toast message when run with any coroutine scope as receiver.
 */
package cn.com.teldadex.baoyuan.ui.feature.user

import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CoroutineScope

internal class PayFailedToast : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ToastUtils.showShort("支付失败")
    }
}
