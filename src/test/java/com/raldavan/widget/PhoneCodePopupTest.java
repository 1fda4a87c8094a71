/*
 * Opens the password login screen and picks the second entry of the country code popup loaded from
 * the fake server. It checks that the button then shows +852 and that a login with that code gets
 * the server's reply for an unregistered number.
 */
package com.raldavan.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.activity.LoginActivityV5NormalTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login screen's country code button: the server's list, and the chosen code sent with the login. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCodePopupTest {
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
    public void chosenCountryCodeGoesWithTheLogin() throws Exception {
        Activity login = LoginActivityV5NormalTest.passwordLogin(driver);
        AppDriver.tap(login, R.id.btn_phone_code);
        // The popup is found through Robolectric's record of the last popup window shown.
        RecyclerView list = shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.rlv_simple);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 1, "the country codes");
        // Measuring and laying out the list by hand at 1080 by 1920 pixels creates its row views;
        // the view holder for position 1 is needed next.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View hongKong = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("中国香港", ((TextView) hongKong.findViewById(R.id.tv_left)).getText().toString());
        hongKong.performClick();
        AppDriver.idle();
        assertEquals("+852", ((Button) login.findViewById(R.id.btn_phone_code)).getText().toString());

        AppDriver.tap(login, R.id.cb_agreement);
        AppDriver.type(login, R.id.mt_login_phone, "13800000001");
        AppDriver.type(login, R.id.mt_login_pwd, "abc123");
        AppDriver.tap(login, R.id.bt_login);
        // The same phone and password sign in successfully in other tests, so this reply points to
        // the login having gone out with the chosen code.
        AppDriver.waitForText(login, "该手机号未注册");
    }
}
