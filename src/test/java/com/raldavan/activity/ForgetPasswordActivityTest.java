/*
 * Reaches the password screen from the profile screen and passes its captcha and SMS steps with
 * the codes the server's store recorded. It then sets a new password and checks that the store
 * holds it. myData is public static and takes the driver as an argument, so other test classes can
 * call it. It reaches the Me tab through LoginActivityV5NormalTest.meTab.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A logged-in user changes the password from the profile screen; the old one stops working. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Signed in, Me tab → head → the profile screen. */
    public static Activity myData(AppDriver driver, String phone) throws Exception {
        // The password is fixed here; only the phone varies between callers.
        driver.signIn(phone, "abc123");
        AppDriver.tap(LoginActivityV5NormalTest.meTab(driver), R.id.myself_headlayout);
        Activity data = driver.next();
        assertTrue(data instanceof MyDataActivity);
        return data;
    }

    @Test
    public void newPasswordBySmsCodeReplacesTheOldOne() throws Exception {
        AppDriver.tap(myData(driver, "13800000001"), R.id.myself_data_pwd_rl);
        Activity change = driver.next();
        assertTrue(change instanceof ForgetPasswordActivity);
        // The phone is shown masked, keeping the first three and last four digits: 13800000001
        // appears as 138****0001.
        assertTrue(AppDriver.visibleTexts(change).contains("138****0001"));
        // The captcha image has to be fetched before its text exists. Waiting on the store keeps
        // the test from typing null.
        AppDriver.waitFor(() -> driver.server.store().lastCaptchaText() != null, "the captcha image");
        AppDriver.type(change, R.id.met_registerv2_verification, driver.server.store().lastCaptchaText());
        // The SMS code is requested only after the captcha field is filled. The store's last code
        // for this phone is then polled until it is present.
        AppDriver.tap(change, R.id.btn_find_pwd_get_phone_code);
        AppDriver.waitFor(() -> driver.server.store().lastSmsCode("13800000001") != null, "the SMS code");
        AppDriver.type(change, R.id.med_find_pwd_phone_code, driver.server.store().lastSmsCode("13800000001"));
        AppDriver.type(change, R.id.med_find_pwd_newpwd, "fresh456");
        AppDriver.tap(change, R.id.btn_find_pwd_confirm);
        // The screen finishing marks success, and the toast is read only after that.
        AppDriver.waitFor(change::isFinishing, "the screen to close");
        assertEquals("密码设置成功", AppDriver.toast());
        // Reads the stored password field directly, which proves the server replaced the old
        // value.
        assertEquals("fresh456", driver.server.store().userByPhone("13800000001", 86).get("password").getAsString());
    }
}
