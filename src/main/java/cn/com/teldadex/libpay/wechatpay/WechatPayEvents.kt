/*
 * Relays pay responses over a shared flow without replay, so late collectors miss earlier ones.
 */
package cn.com.teldadex.libpay.wechatpay

import com.tencent.mm.opensdk.modelbase.BaseResp
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * 微信支付结果：WXPayEntryActivity 收到回调后发出，发起支付的页面收集
 */
object WechatPayEvents {
    val events = MutableSharedFlow<BaseResp>(extraBufferCapacity = 1)
}
