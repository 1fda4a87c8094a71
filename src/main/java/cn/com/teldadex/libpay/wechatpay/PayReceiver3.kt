/*
 * Re-registers the held appId with the WeChat API on each broadcast received, ignoring the context
 * and intent.
 */
package cn.com.teldadex.libpay.wechatpay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.openapi.IWXAPI

class PayReceiver3(val api: IWXAPI, val payInfo: WechatPayInfo) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        api.registerApp(payInfo.appId)
    }
}
