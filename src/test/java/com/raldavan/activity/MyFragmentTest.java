package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.teldadex.R;
import cn.com.teldadex.multilanguage.LanguageControllerImpl;
import cn.com.teldadex.multilanguage.LanguageType;

import com.raldavan.AppDriver;
import com.raldavan.api.ApiUrls;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home's Me tab: clearing the cache, the language switch, sharing the app and the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    private AppDriver driver;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        home = driver.home("13800000001", "abc123");
        AppDriver.selectTab(home, R.id.home_tabLayout, 2);
    }

    @After
    public void tearDown() {
        LanguageControllerImpl.getInstance().setLanguage(LanguageType.SIMPLE);
        driver.close();
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheDirectory() throws Exception {
        File cached = new File(home.getCacheDir(), "page.jpg");
        assertTrue(cached.createNewFile());
        AppDriver.tap(home, R.id.my_clean_cache);
        AppDriver.dialog().findViewById(R.id.tv_ok).performClick();
        AppDriver.waitFor(() -> home.getString(R.string.str_app_clear).equals(AppDriver.toast()), "the cache-cleared toast");
        assertFalse(cached.exists());
    }

    @Test
    public void traditionalChineseRestartsTheAppAndConvertsTheScreens() throws Exception {
        AppDriver.tap(home, R.id.my_language);
        AppDriver.dialog().findViewById(R.id.rb_language_3).performClick();
        Intent restart = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(LanguageType.TRADITIONAL, LanguageControllerImpl.getInstance().getEffectiveLanguage());

        // the screens' locale views now convert their texts: the organisation code field's hint
        AppDriver.tap(home, R.id.my_org_change);
        Activity shift = driver.next();
        assertEquals("請輸入機構碼", ((TextView) shift.findViewById(R.id.et_org_input)).getHint().toString());
    }

    @Test
    public void sharingTheAppShowsItsQrCode() {
        AppDriver.tap(home, R.id.my_share_app);
        PopupWindow popup = shadowOf(driver.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.iv_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void privacyOpensThePolicyPage() {
        AppDriver.tap(home, R.id.my_privacy);
        Intent page = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(DefaultWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiUrls.privacyPolicyUrl, page.getStringExtra("webUrl"));
    }
}
