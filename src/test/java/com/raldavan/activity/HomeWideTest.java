package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.teldadex.R;

import com.google.gson.JsonObject;
import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Home-wide: the update check down to the install intent, the main popup's link, the network switch. */
@RunWith(RobolectricTestRunner.class)
public class HomeWideTest {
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
    public void aNewerVersionDownloadsAndAsksToInstall() throws Exception {
        synchronized (driver.server.store()) {
            driver.server.store().upgrade().getAsJsonObject("upgradeInfo").addProperty("version", 101);
        }
        shadowOf(driver.app.getPackageManager()).setCanRequestPackageInstalls(true);
        Activity home = driver.home("13800000001", "abc123");
        AppDriver.waitForText(home, home.getString(R.string.update_title));
        AppDriver.dialog().findViewById(R.id.tv_ok).performClick();
        AppDriver.waitFor(() -> shadowOf(driver.app).peekNextStartedActivity() != null, "the install screen");
        Intent install = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(driver.app.getPackageName() + ".myprovider", install.getData().getAuthority());
        File apk = new File(driver.app.getExternalCacheDir(), install.getData().getLastPathSegment());
        assertTrue(new String(Files.readAllBytes(apk.toPath())).startsWith("stand-in update package"));
    }

    @Test
    public void thePopupsLinkOpensItsIssue() throws Exception {
        synchronized (driver.server.store()) {
            JsonObject popup = driver.server.store().popups().get(0).deepCopy();
            popup.getAsJsonArray("instanceIds").set(0, new com.google.gson.JsonPrimitive(17483));
            popup.addProperty("goto_resource", "resourceType=1&issueId=10101&resourceId=101");
            driver.server.store().popups().add(0, popup);
        }
        Activity home = driver.home("13800000001", "abc123");
        AppDriver.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.iv_img) != null, "the main popup");
        AppDriver.dialog().findViewById(R.id.iv_img).performClick();
        AppDriver.waitFor(() -> shadowOf(driver.app).peekNextStartedActivity() != null, "the issue to open");
        assertEquals(DetailActivity.class.getName(), shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNetworkSwitchFollowsTheConnectivityBroadcasts() throws Exception {
        Activity home = driver.home("13800000001", "abc123");
        home.sendBroadcast(connectivity(NetworkInfo.State.DISCONNECTED));
        AppDriver.idle();
        assertFalse(FusionField.isNetworkConnect);
        home.sendBroadcast(connectivity(NetworkInfo.State.CONNECTED));
        AppDriver.idle();
        assertTrue(FusionField.isNetworkConnect);
    }

    private static Intent connectivity(NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
    }
}
