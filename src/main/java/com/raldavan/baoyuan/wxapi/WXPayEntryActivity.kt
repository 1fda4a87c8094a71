/*
 * Receives WeChat payment results: the activity passes its launching or replacement intent to an
 * IWXAPI handler, which calls back onResp. Non-null responses are emitted on the shared
 * WechatPayEvents flow, and the activity then finishes; incoming requests are ignored.
 */
package com.raldavan.baoyuan.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import cn.com.teldadex.libpay.wechatpay.WechatPayEvents
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch

class WXPayEntryActivity : ComponentActivity(), IWXAPIEventHandler {
    var wxApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false)
        wxApi?.let {
            // A parse failure is only logged, and the activity stays open because finish() is
            // reached only through onResp.
            try {
                it.handleIntent(intent, this)
            }catch (e : Exception) {
                e.printStackTrace();
            }

        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updates getIntent so later reads see this newest delivery instead of the intent that
        // first created the activity.
        setIntent(intent)
        wxApi?.handleIntent(intent,this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if(resp == null) {
            finish()
            return
        }
        lifecycleScope.launch {
            WechatPayEvents.events.emit(resp)
        }
        finish()
    }
}
