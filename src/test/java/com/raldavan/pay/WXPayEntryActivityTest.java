/*
 * Plays WeChat's side of a payment: a cancelled PayResp is written into a bundle and sent with the
 * SDK's MMessageActV2 to the app's WXPayEntryActivity. A coroutine collecting WechatPayEvents
 * records what the entry activity posts. The test then checks the posted response keeps its error
 * code and prepay id and that the entry activity is finishing. The collector is launched before
 * the send so it is already listening when the result is posted.
 */
package com.raldavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import cn.com.teldadex.libpay.wechatpay.WechatPayEvents;

import com.raldavan.AppDriver;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pay callback: WeChat (played by the test) answers a payment to the entry activity, which posts the result. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void cancelledPaymentIsPostedAndTheEntryCloses() throws Exception {
        List<BaseResp> results = new ArrayList<>();
        // The Kotlin suspend lambdas are written as Java lambdas that take the continuation
        // explicitly. On the unconfined dispatcher each event is added on the thread that emits
        // it, which is why results is filled without further hand-off.
        Job collector = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT,
                (scope, cont) -> WechatPayEvents.INSTANCE.getEvents().collect((resp, c) -> {
                    results.add(resp);
                    // collect's lambda must return Unit to Kotlin.
                    return kotlin.Unit.INSTANCE;
                }, cont));
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = "wx-prepay-1";
        resp.extData = "order-1";
        Bundle bundle = new Bundle();
        // The response's fields travel as bundle extras, in the form the SDK reads back on the
        // receiving side.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = driver.app.getPackageName();
        // The target is the WXPayEntryActivity in the package's wxapi subpackage, where the SDK
        // message is addressed.
        args.targetClassName = driver.app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // send starts the target activity with these extras, and driver.next() picks it up below.
        MMessageActV2.send(driver.app, args);

        Activity entry = driver.next();
        AppDriver.waitFor(() -> !results.isEmpty(), "the pay result");
        // The collector is cancelled once the result is in, so the GlobalScope coroutine doesn't
        // keep running after the test.
        collector.cancel(null);
        assertTrue(results.get(0) instanceof PayResp);
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, results.get(0).errCode);
        assertEquals("wx-prepay-1", ((PayResp) results.get(0)).prepayId);
        // After posting the result, the entry activity must have finished itself.
        assertTrue(entry.isFinishing());
    }
}
