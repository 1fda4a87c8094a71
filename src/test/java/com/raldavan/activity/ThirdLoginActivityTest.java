/*
 * Robolectric test of logging in through an institution. The third-party icon on the password
 * login screen opens ThirdLoginActivity, whose OwnerLoginV2Fragment loads the institution list
 * from the server. An unknown institution name is refused with a toast. A listed one opens
 * OtherOrgRegisterSecActivity, where a wrong password is refused, and the right one restarts
 * through SplashActivity and the ad page to Home as that institution's user.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.activity.loginv2.OtherOrgRegisterSecActivity;
import com.raldavan.config.FusionField;
import com.raldavan.fragment.OwnerLoginV2Fragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login screen's third-party link: pick an institution from the server's list and log in to its account. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginActivityTest {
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
    public void institutionAccountLogsIn() throws Exception {
        AppDriver.tap(LoginActivityV5NormalTest.passwordLogin(driver), R.id.iv_login_other);
        Activity third = driver.next();
        assertTrue(third instanceof ThirdLoginActivity);
        OwnerLoginV2Fragment form = (OwnerLoginV2Fragment) ((FragmentActivity) third).getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The fragment's allOrgs list fills from the server; waiting for it keeps the name checks
        // from running against an empty list.
        AppDriver.waitFor(() -> !form.allOrgs.isEmpty(), "the institution list");
        AppDriver.tap(third, R.id.cb_agreement);
        AppDriver.type(third, R.id.met_otherorg_name, "没有这个机构");
        AppDriver.tap(third, R.id.btn_otherorg_next);
        // A name not in the list gets this toast and opens no new screen.
        assertEquals("机构码无效", AppDriver.toast());
        AppDriver.type(third, R.id.met_otherorg_name, "示例大学图书馆");
        AppDriver.tap(third, R.id.btn_otherorg_next);

        Activity account = driver.next();
        assertTrue(account instanceof OtherOrgRegisterSecActivity);
        AppDriver.waitForText(account, "示例大学图书馆");
        AppDriver.type(account, R.id.met_loginv2_other_account, "student01");
        AppDriver.type(account, R.id.met_loginv2_other_pwd, "wrong");
        AppDriver.tap(account, R.id.btn_loginv2_other_login);
        // The login answer comes back from the server, so the refusal toast is waited for rather
        // than read at once.
        AppDriver.waitFor(() -> "账号或密码错误".equals(AppDriver.toast()), "the refusal");
        AppDriver.type(account, R.id.met_loginv2_other_pwd, "stu123");
        AppDriver.tap(account, R.id.btn_loginv2_other_login);
        assertTrue(driver.next() instanceof SplashActivity);
        // The user is now 学生01 under base instance 20001; that organisation shows an ad, so Home
        // gets up to 30 seconds.
        assertEquals("学生01", FusionField.getUserInfo().getUserName());
        assertEquals(20001, FusionField.getBaseInstanceID());
        assertTrue(driver.next() instanceof AdV2Activity);
        assertTrue(driver.nextWithin(Duration.ofSeconds(30)) instanceof HomeActivity);
    }
}
