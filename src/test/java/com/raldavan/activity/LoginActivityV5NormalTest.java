/*
 * Covers the password login screen. The public helpers here start the app at Home's Me tab and
 * walk through to the login screen, and other tests reuse them. One test steps through each
 * validation toast, a rejected password, and a successful sign-in that restarts through Splash
 * into Home. The other taps each link in the agreement text and the third-party login button, and
 * checks which URL the web page loads.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.api.ApiUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.config.FusionField;
import com.raldavan.utils.KeyValueStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Password login, opened as a guest from the Me tab's head. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityV5NormalTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Starts the app past consent and first boot and shows Home's Me tab. */
    public static Activity meTab(AppDriver driver) throws Exception {
        // These flags are stored before launch so the consent and first-boot screens are skipped
        // and Home is the first activity started.
        KeyValueStore.setCanInit(true);
        KeyValueStore.putBoolean("no_first_boot", true);
        KeyValueStore.putBoolean("first_boot_has_tag", true);
        driver.launch();
        Activity home = driver.next();
        assertTrue(home instanceof HomeActivity);
        TabLayout tabs = home.findViewById(R.id.home_tabLayout);
        // The Me tab is the last tab, so index count - 1 selects it whatever the tab count.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        AppDriver.idle();
        return home;
    }

    /** Me tab → head → phone login, which falls back to the password login. */
    public static Activity passwordLogin(AppDriver driver) throws Exception {
        return passwordLogin(driver, meTab(driver));
    }

    /** The same from a Home already showing its Me tab. */
    static Activity passwordLogin(AppDriver driver, Activity meTab) throws Exception {
        // As a guest, the head opens phone login. With no SIM set up, it passes straight on to
        // password login, and both starts are asserted in order.
        AppDriver.tap(meTab, R.id.myself_headlayout);
        assertTrue(driver.next() instanceof LoginActivityByPhone);
        Activity login = driver.next();
        assertTrue(login instanceof LoginActivityV5Normal);
        return login;
    }

    @Test
    public void phoneAndPasswordLogInWithTheCodesMessages() throws Exception {
        Activity login = passwordLogin(driver);
        // The agreement box is ticked first so the login tap gets as far as field checks. The
        // toasts then come in order: bad phone number, then missing password.
        AppDriver.tap(login, R.id.cb_agreement);
        AppDriver.tap(login, R.id.bt_login);
        assertEquals("请输入正确的手机号", AppDriver.toast());
        AppDriver.type(login, R.id.mt_login_phone, "13800000001");
        AppDriver.tap(login, R.id.bt_login);
        assertEquals("请输入密码", AppDriver.toast());
        AppDriver.type(login, R.id.mt_login_pwd, "wrong1");
        AppDriver.tap(login, R.id.bt_login);
        // The wrong-password message comes after a server round trip, so the test waits for it
        // instead of reading a toast at once.
        AppDriver.waitForText(login, "手机号或密码错误");

        AppDriver.type(login, R.id.mt_login_pwd, "abc123");
        AppDriver.tap(login, R.id.bt_login);
        // A successful login restarts the app through Splash into Home, and the session fields are
        // set by then.
        assertTrue(driver.next() instanceof SplashActivity);
        assertTrue(driver.next() instanceof HomeActivity);
        assertEquals(FusionField.LOGINTYPE_PERSON, FusionField.loginType);
        assertEquals("读者一号", FusionField.getUserInfo().getUserName());
    }

    @Test
    public void agreementPrivacyAndSchoolLinksOpenTheWebPage() throws Exception {
        Activity login = passwordLogin(driver);
        TextView tip = login.findViewById(R.id.tv_content_tip);
        // getSpans returns the links in text order. Index 0 is the user agreement and index 1 is
        // the privacy policy.
        URLSpan[] links = ((Spanned) tip.getText()).getSpans(0, tip.getText().length(), URLSpan.class);
        links[0].onClick(tip);
        // Each link opens the web page at the URL after RetrofitManager.resolve. Fetching that
        // same URL checks that the page served there is the expected one.
        assertEquals(RetrofitManager.resolve(ApiUrls.serviceAgreementUrl), webPage(driver.next()));
        assertTrue(BookStoreContainerV5FragmentTest.fetch(RetrofitManager.resolve(ApiUrls.serviceAgreementUrl)).contains("用户协议"));
        links[1].onClick(tip);
        assertEquals(RetrofitManager.resolve(ApiUrls.privacyPolicyUrl), webPage(driver.next()));
        assertTrue(BookStoreContainerV5FragmentTest.fetch(RetrofitManager.resolve(ApiUrls.privacyPolicyUrl)).contains("隐私政策"));
        AppDriver.tap(login, R.id.iv_login_other2);
        // Only the prefix is compared, because the query string after "?" is built at tap time.
        assertTrue(webPage(driver.next()).startsWith(RetrofitManager.resolve("https://sso-portal.example/api/authorize") + "?"));
    }

    static String webPage(Activity page) {
        // Any other activity type fails here, before its WebView is looked up.
        assertTrue(page instanceof DefaultWebViewActivity);
        WebView web = page.findViewById(R.id.webView);
        return shadowOf(web).getLastLoadedUrl();
    }
}
