/*
 * Registers a new phone number from the login screen's link in two stages. The first screen takes
 * the phone, captcha, password and SMS code: a wrong code is tried before the right one. The
 * second screen takes the organisation, name and department: submitting before a department is
 * picked is refused. The server store supplies the captcha and code and, at the end, holds the new
 * user's record. The asserted ids and the ad-then-Home sequence show what registration stored and
 * where the app goes next.
 */
package com.raldavan.activity.loginv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.com.teldadex.R;

import com.google.gson.JsonObject;
import com.raldavan.AppDriver;
import com.raldavan.activity.AdV2Activity;
import com.raldavan.activity.HomeActivity;
import com.raldavan.activity.LoginActivityV5NormalTest;
import com.raldavan.activity.SplashActivity;
import com.raldavan.config.FusionField;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registration from the login screen's link: captcha, SMS code, password, then organisation, name and department. */
@RunWith(RobolectricTestRunner.class)
public class RegistV2ActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Polls until AppDriver.toast() equals this text exactly, so a toast with other text doesn't
     * end the wait. The label given to waitFor quotes the text it expected.
     */
    static void waitForToast(String text) {
        AppDriver.waitFor(() -> text.equals(AppDriver.toast()), "toast \"" + text + "\"");
    }

    @Test
    public void newPhoneRegistersIntoAnOrganisationsDepartmentAndIsLoggedIn() throws Exception {
        Activity login = LoginActivityV5NormalTest.passwordLogin(driver);
        AppDriver.tap(login, R.id.cb_agreement);
        AppDriver.tap(login, R.id.tv_login_register);
        Activity first = driver.next();
        assertTrue(first instanceof RegistV2Activity);

        AppDriver.type(first, R.id.mt_login_phone, "13900000009");
        AppDriver.waitFor(() -> driver.server.store().lastCaptchaText() != null, "the captcha image");
        AppDriver.type(first, R.id.met_registerv2_verification, driver.server.store().lastCaptchaText());
        AppDriver.tap(first, R.id.tv_registerv2_getphonecode);
        AppDriver.waitFor(() -> driver.server.store().lastSmsCode("13900000009") != null, "the SMS code");
        AppDriver.type(first, R.id.et_registerv2_pwd, "new123");
        // A wrong code goes first. The server must refuse it with the toast below before the real
        // code, read back from the store, is typed.
        AppDriver.type(first, R.id.met_registerv2_phonecode, "00000");
        AppDriver.tap(first, R.id.btn_registerv2_one);
        waitForToast("短信验证码错误");
        // the failed submit gives the button its label back
        assertEquals(first.getString(R.string.lbl_register), ((TextView) first.findViewById(R.id.btn_registerv2_one)).getText().toString());
        AppDriver.type(first, R.id.met_registerv2_phonecode, driver.server.store().lastSmsCode("13900000009"));
        AppDriver.tap(first, R.id.btn_registerv2_one);
        Activity second = driver.next();
        assertTrue(second instanceof RegistV2SecActivity);

        AppDriver.type(second, R.id.met_registerv2_org, "demo-univ");
        AppDriver.tap(second, R.id.btn_registerv2_login);
        // Submitting with only the organisation filled must be refused for want of a department.
        // The name is typed only after this check.
        waitForToast("请选择部门");
        AppDriver.type(second, R.id.met_registerv2_name, "新读者");
        AppDriver.tap(second, R.id.ll_register_depart);
        // The department picker opens as a dialog. Its search field being present means the dialog
        // is inflated and ready for the search text.
        AppDriver.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.et_search) != null, "the department picker");
        AppDriver.type(second, R.id.et_search, "外国语");
        AppDriver.tap(second, R.id.tv_submit);
        // The picked department's name appearing on the form shows that the picker's choice came
        // back to the screen.
        AppDriver.waitForText(second, "外国语学院");
        AppDriver.tap(second, R.id.btn_registerv2_login);

        assertTrue(driver.next() instanceof SplashActivity);
        // The stored record must hold the typed name. It must also hold the ids that the typed
        // organisation and the picked department map to in the store: 302 for the department and
        // 20001 for the instance.
        JsonObject user = driver.server.store().userByPhone("13900000009", 86);
        assertEquals("新读者", user.get("userName").getAsString());
        assertEquals(302, user.get("departId").getAsInt());
        assertEquals(20001, user.get("instanceId").getAsInt());
        assertEquals(FusionField.LOGINTYPE_PERSON, FusionField.loginType);
        // the organisation's startup ad, then Home
        assertTrue(driver.next() instanceof AdV2Activity);
        // Home is awaited for up to 30 seconds after the ad screen, because the ad stays up for a
        // while before moving on.
        assertTrue(driver.nextWithin(Duration.ofSeconds(30)) instanceof HomeActivity);
    }
}
