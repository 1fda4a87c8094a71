/*
 * Robolectric tests of switching a user's organisation through ShiftOrgActivity, with no sign-in
 * in setUp. The first test logs in a user whose organisation answers with expiry tips, taps the
 * switch button shown with them and submits an organisation code. The second signs in over a
 * simulated Wi-Fi connection, enters from the Me tab, and picks the network's organisation and
 * then a department. Both follow the restart through SplashActivity to Home and check the user
 * record in driver.server's store and in FusionField.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;

import com.google.gson.JsonObject;
import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Switching organisation: from the expiry notice of a login, by auth code; from the Me tab, by the network's organisation. */
@RunWith(RobolectricTestRunner.class)
public class ShiftOrgActivityTest {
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
    public void expiredOrganisationsLoginSwitchesByAuthCode() throws Exception {
        Activity login = LoginActivityV5NormalTest.passwordLogin(driver);
        AppDriver.tap(login, R.id.cb_agreement);
        AppDriver.type(login, R.id.mt_login_phone, "13800000003");
        AppDriver.type(login, R.id.mt_login_pwd, "abc123");
        AppDriver.tap(login, R.id.bt_login);
        // The expected notice is read from the store's record of organisation 20002, so the test
        // follows whatever expireTips that record holds.
        String tips = driver.server.store().org(20002).getAsJsonObject("instanceInfo").get("expireTips").getAsString();
        AppDriver.waitForText(login, tips);
        // The switch button is tapped only after the tips appear, since it belongs to that notice.
        AppDriver.tap(login, R.id.btn_shift);

        Activity shift = driver.next();
        assertTrue(shift instanceof ShiftOrgActivity);
        AppDriver.type(shift, R.id.et_org_input, "readhub17483");
        AppDriver.tap(shift, R.id.bt_org_submit);
        // Submitting restarts at SplashActivity, which goes on to HomeActivity; the next() calls
        // must follow that order.
        assertTrue(driver.next() instanceof SplashActivity);
        assertTrue(driver.next() instanceof HomeActivity);
        // Both the server's user record and the app's base instance must now be 17483.
        assertEquals(17483, driver.server.store().userByPhone("13800000003", 86).get("instanceId").getAsInt());
        assertEquals(17483, FusionField.getBaseInstanceID());
    }

    @Test
    public void networksOrganisationWithItsDepartment() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set before sign-in, so the lookup of the network's
        // organisations has a connection to use.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        driver.signIn("13800000001", "abc123");
        AppDriver.tap(LoginActivityV5NormalTest.meTab(driver), R.id.my_org_change);
        Activity shift = driver.next();
        assertTrue(shift instanceof ShiftOrgActivity);
        AppDriver.tap(shift, R.id.btn_registerv2_wifi);
        // The network's organisations appear in a popup window, so the wait is on Robolectric's
        // latest popup and not on the activity.
        AppDriver.waitFor(() -> shadowOf(driver.app).getLatestPopupWindow() != null, "the network's organisations");
        View popup = shadowOf(driver.app).getLatestPopupWindow().getContentView();
        RecyclerView list = popup.findViewById(R.id.rlv_org);
        // The popup list is measured and laid out by hand at 1080×1920, so
        // findViewHolderForAdapterPosition has a bound row 0 to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("示例大学图书馆", ((TextView) item.findViewById(R.id.tv_org_name)).getText().toString());
        item.performClick();
        // Confirming an organisation with no department chosen is refused with a toast, which the
        // next wait checks.
        popup.findViewById(R.id.btn_registerv2_wifi).performClick();
        AppDriver.waitFor(() -> "请选择部门".equals(AppDriver.toast()), "the department prompt");
        AppDriver.tap(shift, R.id.ll_depart);
        // The department picker is a dialog; the wait ends only once its search box exists.
        AppDriver.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.et_search) != null, "the department picker");
        // Searching 计算机 and submitting picks the department that the store check below expects as
        // 301.
        AppDriver.type(shift, R.id.et_search, "计算机");
        AppDriver.tap(shift, R.id.tv_submit);
        AppDriver.tap(shift, R.id.bt_org_submit);

        assertTrue(driver.next() instanceof SplashActivity);
        JsonObject user = driver.server.store().userByPhone("13800000001", 86);
        assertEquals(20001, user.get("instanceId").getAsInt());
        assertEquals(301, user.get("departId").getAsInt());
        // This organisation shows a startup ad, so Home is given up to 30 seconds to appear.
        assertTrue(driver.next() instanceof AdV2Activity);
        assertTrue(driver.nextWithin(Duration.ofSeconds(30)) instanceof HomeActivity);
    }
}
