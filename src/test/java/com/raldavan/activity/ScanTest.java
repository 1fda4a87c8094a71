/*
 * Robolectric tests of the QR scanner screen, where the test hands a decoded text straight to the
 * scan view instead of using a camera. Each test signs in first. shareLink gets a real share URL
 * through ResourceApi.encryptResource, whose callback fills an AtomicReference that waitFor polls
 * until it is set. scan starts MipcaCaptureV2Activity and passes it the text. The tests check that
 * a share link opens ScanResultV2Activity, that a share stored as two days old is refused with
 * RESULT_FAIL, and that a printed code URL is resolved by its qrid.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.com.teldadex.R;
import cn.com.teldadex.resvalidatelib.ResourceApi;
import cn.com.teldadex.resvalidatelib.model.IDataBack;
import cn.com.teldadex.resvalidatelib.model.ResEncryptResultModel;

import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;
import com.raldavan.utils.KeyValueStore;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The QR scanner: the test is the camera, handing the scanned text to the scan view. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signIn("13800000001", "abc123");
        FusionField.loginType = FusionField.LOGINTYPE_PERSON;
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** A share link of issue 10102 of 示例文摘, made by the app's own share request. */
    private String shareLink() {
        AtomicReference<String> link = new AtomicReference<>();
        // Both callbacks set the reference, so the wait below ends on success or on failure; on
        // failure the returned text starts with "error" instead of being a URL.
        ResourceApi.encryptResource("17483", "", 101, 10102, 1, 0, 1, 1, 0, new IDataBack<ResEncryptResultModel>() {
            @Override
            public void onBack(ResEncryptResultModel data) {
                link.set(data.getWkUrl());
            }

            @Override
            public void error(String msg) {
                link.set("error " + msg);
            }
        });
        AppDriver.waitFor(() -> link.get() != null, "the share link");
        return link.get();
    }

    /**
     * The text is pushed into the scan view right after the activity starts, so each test sees the
     * scanner's reaction to that one text.
     */
    private Activity scan(String text) throws Exception {
        Activity scanner = driver.start(new Intent(driver.app, MipcaCaptureV2Activity.class));
        ((QRCodeView) scanner.findViewById(R.id.zxingview)).scanned(text);
        return scanner;
    }

    @Test
    public void sharedLinkOpensTheSharedResource() throws Exception {
        Activity scanner = scan(shareLink());
        Activity result = driver.next();
        assertTrue(result instanceof ScanResultV2Activity);
        assertTrue(scanner.isFinishing());
        AppDriver.waitForText(result, "示例文摘");
        TextView name = result.findViewById(R.id.scan_result_name);
        // A positive max width and a positive laid-out width show that the name label was sized
        // rather than left at zero.
        assertTrue("name label max width " + name.getMaxWidth(), name.getMaxWidth() > 0 && name.getWidth() > 0);
    }

    @Test
    public void shareScannedOverADayAgoIsRefusedAsExpired() throws Exception {
        String link = shareLink();
        // Everything after "skt=" up to the end of the link becomes the store key. Its value is
        // now minus 2 × 24 × 3600 × 1000L = 172,800,000 ms, two days back, which is older than the
        // one-day limit the test expects.
        KeyValueStore.putLong(link.substring(link.indexOf("skt=") + 4), System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        Activity scanner = scan(link);
        assertTrue(scanner.isFinishing());
        assertEquals(MipcaCaptureV2Activity.RESULT_FAIL, shadowOf(scanner).getResultCode());
        assertEquals("二维码已过期", shadowOf(scanner).getResultIntent().getStringExtra("msg"));
    }

    @Test
    public void printedCodeIsLookedUpByItsId() throws Exception {
        scan("https://qr.example/code?qrid=qr-wz-2024-2&appInstanceId=17483");
        Activity result = driver.next();
        assertTrue(result instanceof ScanResultV2Activity);
        AppDriver.waitForText(result, "示例文摘");
    }
}
