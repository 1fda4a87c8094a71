/*
 * Walks account deletion from the profile data screen. Tapping deregister and confirming starts
 * CloseAccountActivity. The test types the captcha text and SMS code that the server store
 * recorded. This must lead to SplashActivity, with no user info in FusionField and no user for the
 * phone on the server. A password login with the same credentials must then show the
 * unregistered-number message and leave the login type logged out.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Closing the account from the profile: SMS code, uc/destroyUser, back to Splash; the account can no longer log in. */
@RunWith(RobolectricTestRunner.class)
public class CloseAccountActivityTest {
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
    public void closedAccountIsGoneAndCannotLogIn() throws Exception {
        Activity data = ForgetPasswordActivityTest.myData(driver, "13800000001");
        AppDriver.tap(data, R.id.myself_data_deregister_rl);
        AppDriver.tap(data, R.id.tv_ok);
        Activity close = driver.next();
        assertTrue(close instanceof CloseAccountActivity);
        // The captcha text exists only once the activity has fetched the image, so the wait comes
        // before typing it; the SMS code is requested only after the captcha is filled in.
        AppDriver.waitFor(() -> driver.server.store().lastCaptchaText() != null, "the captcha image");
        AppDriver.type(close, R.id.et_verification, driver.server.store().lastCaptchaText());
        AppDriver.tap(close, R.id.tv_getphonecode);
        // The store keeps SMS codes per phone, so the code is read for this number once the
        // request reaches the server.
        AppDriver.waitFor(() -> driver.server.store().lastSmsCode("13800000001") != null, "the SMS code");
        AppDriver.type(close, R.id.et_phonecode, driver.server.store().lastSmsCode("13800000001"));
        AppDriver.tap(close, R.id.btn_confirm);

        assertTrue(driver.next() instanceof SplashActivity);
        assertNull(FusionField.getUserInfo());
        // The lookup takes the phone with country code 86; null means the server removed the user.
        assertNull(driver.server.store().userByPhone("13800000001", 86));
        Activity login = LoginActivityV5NormalTest.passwordLogin(driver);
        AppDriver.tap(login, R.id.cb_agreement);
        AppDriver.type(login, R.id.mt_login_phone, "13800000001");
        AppDriver.type(login, R.id.mt_login_pwd, "abc123");
        AppDriver.tap(login, R.id.bt_login);
        AppDriver.waitForText(login, "该手机号未注册");
        // The refused login leaves loginType at LOGINTYPE_OUT.
        assertEquals(FusionField.LOGINTYPE_OUT, FusionField.loginType);
    }
}
