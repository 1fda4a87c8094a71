/*
 * Signs in, disables ads in the store and taps exit on the Me tab. It checks that the session's
 * token leaves the server's token map. The app must then restart through Splash to Home with the
 * logged-out type, the default organisation's base instance and no token. The four final
 * assertions read static FusionField state, so they describe the whole process after logout.
 */
package com.raldavan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.activity.HomeActivity;
import com.raldavan.activity.LoginActivityV5NormalTest;
import com.raldavan.activity.SplashActivity;
import com.raldavan.config.FusionField;
import com.raldavan.model.instance.InstanceModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logout from the Me tab: the token is revoked and the app restarts as a guest of the default organisation. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentLogoutTest {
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
    public void logoutReturnsToTheDefaultOrganisationsGuestState() throws Exception {
        // signIn returns the session so its token can be looked up at the server after logout.
        InstanceModel session = driver.signIn("13800000002", "abc123");
        // With ads off, the restart goes from Splash straight to Home, which the two next() checks
        // below require.
        driver.server.store().setAdEnabled(1, false);
        AppDriver.tap(LoginActivityV5NormalTest.meTab(driver), R.id.my_exit);
        // Revocation is observed as the token disappearing from the store's token map. The test
        // polls because logout calls the server asynchronously.
        AppDriver.waitFor(() -> !driver.server.store().tokens().containsKey(session.getToken()), "the token to be revoked");

        assertTrue(driver.next() instanceof SplashActivity);
        assertTrue(driver.next() instanceof HomeActivity);
        assertEquals(FusionField.LOGINTYPE_OUT, FusionField.loginType);
        // The base instance must be back at the default organisation's id, 17483, with the user
        // token empty.
        assertEquals(17483, FusionField.getBaseInstanceID());
        assertTrue(TextUtils.isEmpty(FusionField.getUserToken()));
    }
}
