/*
 * Makes the shadowed TelephonyManager report a ready SIM with mobile data on, then taps the Me
 * tab's head. It checks that phone login opens, hands over to password login, and finishes itself.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With a SIM and mobile data the phone login tries one-click sign-in; the stand-in service refuses, so the password login opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityByPhoneTest {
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
    public void oneClickSignInUnavailableFallsBackToPasswordLogin() throws Exception {
        TelephonyManager phone = (TelephonyManager) driver.app.getSystemService(Context.TELEPHONY_SERVICE);
        // Both telephony states are set before the tap, so they are already in place when the
        // phone login screen starts.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setDataEnabled(true);
        AppDriver.tap(LoginActivityV5NormalTest.meTab(driver), R.id.myself_headlayout);
        // driver.next() yields activities in the order they were started: phone login first, then
        // password login.
        LoginActivityByPhone byPhone = (LoginActivityByPhone) driver.next();
        assertTrue(driver.next() instanceof LoginActivityV5Normal);
        // A finishing phone screen means pressing back from password login does not return to it.
        assertTrue(byPhone.isFinishing());
    }
}
