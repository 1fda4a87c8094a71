/*
 * Starts on the password login screen and follows its forgot-password link. It fills in the phone,
 * captcha, SMS code and a new password, then confirms. Back on the login screen it checks that the
 * old password is refused and the new one logs in as a person. The captcha text and the SMS code
 * come from the server's store, so each waitFor on the store must come before that value is typed.
 */
package com.raldavan.activity.loginv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.activity.HomeActivity;
import com.raldavan.activity.LoginActivityByPhone;
import com.raldavan.activity.LoginActivityV5Normal;
import com.raldavan.activity.LoginActivityV5NormalTest;
import com.raldavan.activity.SplashActivity;
import com.raldavan.config.FusionField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgotten password, from the login screen's link: a new one by SMS code, then logged in with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdV2ActivityTest {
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
    public void passwordResetBySmsCodeLogsInWithTheNewOne() throws Exception {
        AppDriver.tap(LoginActivityV5NormalTest.passwordLogin(driver), R.id.tv_login_forget);
        Activity forget = driver.next();
        assertTrue(forget instanceof ForgetPwdV2Activity);
        AppDriver.type(forget, R.id.mt_login_phone, "13800000001");
        // The captcha text exists in the store only once the app has fetched the image, so typing
        // before this wait would enter null.
        AppDriver.waitFor(() -> driver.server.store().lastCaptchaText() != null, "the captcha image");
        AppDriver.type(forget, R.id.met_registerv2_verification, driver.server.store().lastCaptchaText());
        AppDriver.tap(forget, R.id.tv_forgetpwdv2_getphonecode);
        // The code is read only after tapping the get-code button has made the server issue one
        // for this phone.
        AppDriver.waitFor(() -> driver.server.store().lastSmsCode("13800000001") != null, "the SMS code");
        AppDriver.type(forget, R.id.met_forgetpwdv2_phonecode, driver.server.store().lastSmsCode("13800000001"));
        AppDriver.type(forget, R.id.et_forgetpwdv2_pwd, "fresh456");
        AppDriver.tap(forget, R.id.btn_forgetpwdv2_confirm);

        // After the reset, two login screens start in turn: first the phone login, then the normal
        // password login where the test continues.
        assertTrue(driver.next() instanceof LoginActivityByPhone);
        Activity login = driver.next();
        assertTrue(login instanceof LoginActivityV5Normal);
        AppDriver.tap(login, R.id.cb_agreement);
        AppDriver.type(login, R.id.mt_login_phone, "13800000001");
        AppDriver.type(login, R.id.mt_login_pwd, "abc123");
        AppDriver.tap(login, R.id.bt_login);
        // The old password must now be refused with the server's error text before the new one is
        // tried.
        AppDriver.waitForText(login, "手机号或密码错误");
        AppDriver.type(login, R.id.mt_login_pwd, "fresh456");
        AppDriver.tap(login, R.id.bt_login);
        assertTrue(driver.next() instanceof SplashActivity);
        assertTrue(driver.next() instanceof HomeActivity);
        // loginType is a static field, so its value after Home opens shows that the login with the
        // new password set the person type.
        assertEquals(FusionField.LOGINTYPE_PERSON, FusionField.loginType);
    }
}
