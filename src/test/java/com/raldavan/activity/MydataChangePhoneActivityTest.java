/*
 * Changes the signed-in user's phone from the profile screen. It solves the captcha and the SMS
 * code with values read from the server's store, then checks that the account moved to the new
 * number.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile's phone row: a new phone confirmed by its SMS code, which then logs in. */
@RunWith(RobolectricTestRunner.class)
public class MydataChangePhoneActivityTest {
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
    public void newPhoneConfirmedBySmsCodeLogsIn() throws Exception {
        Activity data = ForgetPasswordActivityTest.myData(driver, "13800000001");
        AppDriver.tap(data, R.id.myself_data_phone_layout);
        Activity change = driver.next();
        assertTrue(change instanceof MydataChangePhoneActivity);
        AppDriver.type(change, R.id.mt_login_phone, "13900000077");
        // The captcha is issued on demand, so the test waits until the server has recorded its
        // text before typing it.
        AppDriver.waitFor(() -> driver.server.store().lastCaptchaText() != null, "the captcha image");
        AppDriver.type(change, R.id.met_registerv2_verification, driver.server.store().lastCaptchaText());
        AppDriver.tap(change, R.id.btn_mydatachange_get_phone_code);
        AppDriver.waitFor(() -> driver.server.store().lastSmsCode("13900000077") != null, "the SMS code");
        AppDriver.type(change, R.id.met_mydatachange_phone_code, driver.server.store().lastSmsCode("13900000077"));
        AppDriver.tap(change, R.id.btn_mydatachange_confirm);
        AppDriver.waitFor(change::isFinishing, "the change to be saved");

        // The old number no longer finds a user, so the record was moved rather than copied.
        assertNull(driver.server.store().userByPhone("13800000001", 86));
        // Signs in with the new number and the old password and gets the same user name.
        assertEquals("读者一号", driver.signIn("13900000077", "abc123").getUserInfo().getUserName());
    }
}
