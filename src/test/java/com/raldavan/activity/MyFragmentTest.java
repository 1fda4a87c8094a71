/*
 * Exercises Home's Me tab. Each test starts signed in on tab 2 and runs against a fresh AppDriver.
 * Language is process-wide, so the language test follows the app's restart through SplashActivity
 * and checks converted strings on several screens, both signed in and signed out. tearDown then
 * sets the language back to simplified so later tests see the default. The other tests check the
 * cache directory, the share popup and the intent the privacy row starts.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.teldadex.R;
import cn.com.teldadex.multilanguage.LanguageControllerImpl;
import cn.com.teldadex.multilanguage.LanguageType;

import com.raldavan.AppDriver;
import com.raldavan.api.ApiUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;

import java.io.File;
import java.util.List;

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
        // Signs in and lands on Home; every test here then starts from tab index 2, the Me tab.
        home = driver.home("13800000001", "abc123");
        AppDriver.selectTab(home, R.id.home_tabLayout, 2);
    }

    @After
    public void tearDown() {
        // LanguageControllerImpl is a singleton that outlives the test, so leaving Traditional set
        // would change the strings every later test sees.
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
        // Deliberately shadows the field, because the language switch restarts the app and the old
        // Home is no longer the live screen.
        Activity home = chooseLanguage(this.home, R.id.rb_language_3);
        assertEquals(LanguageType.TRADITIONAL, LanguageControllerImpl.getInstance().getEffectiveLanguage());
        AppDriver.waitForText(home, "個人資料");
        assertTrue(AppDriver.visibleTexts(home).contains("書架"));

        // a screen's title and an input's hint, and the organisation code field of the locale views
        AppDriver.tap(home, R.id.my_feedback);
        Activity feedback = driver.next();
        assertTrue(AppDriver.visibleTexts(feedback).contains("意見反饋"));
        assertEquals("請填寫反饋內容", ((TextView) feedback.findViewById(R.id.feedback_et_content)).getHint().toString());
        // Taps Home's row while the feedback screen is still open; Robolectric delivers the click
        // to Home's view directly.
        AppDriver.tap(home, R.id.my_org_change);
        assertEquals("請輸入機構碼", ((TextView) driver.next().findViewById(R.id.et_org_input)).getHint().toString());

        // the tab strips of the shelf and of search's results
        AppDriver.selectTab(home, R.id.home_tabLayout, 0);
        assertTrue(AppDriver.visibleTexts(home).containsAll(List.of("記錄", "下載", "圖書", "報紙", "聽書")));
        AppDriver.selectTab(home, R.id.home_tabLayout, 1);
        // The search entry on tab 1 is found by its tag, not by an id.
        home.getWindow().getDecorView().findViewWithTag("rightView").performClick();
        Activity prepare = driver.next();
        AppDriver.type(prepare, R.id.base_search_edit, "文摘");
        AppDriver.tap(prepare, R.id.base_search_search);
        assertTrue(AppDriver.visibleTexts(driver.next()).containsAll(List.of("圖書", "報紙", "聽書")));

        // signed out, the login screen's agreement line keeps its links
        AppDriver.selectTab(home, R.id.home_tabLayout, 2);
        AppDriver.tap(home, R.id.my_exit);
        // Signing out routes through SplashActivity before a new Home opens, so both started
        // activities are consumed in order.
        assertTrue(driver.next() instanceof SplashActivity);
        home = driver.next();
        AppDriver.selectTab(home, R.id.home_tabLayout, 2);
        TextView tip = LoginActivityV5NormalTest.passwordLogin(driver, home).findViewById(R.id.tv_content_tip);
        assertTrue(tip.getText().toString().contains("《用戶協議》"));
        ((Spanned) tip.getText()).getSpans(0, tip.length(), URLSpan.class)[0].onClick(tip);
        // The link's URL is compared after RetrofitManager.resolve, unlike the privacy test, which
        // expects ApiUrls.privacyPolicyUrl unchanged.
        assertEquals(RetrofitManager.resolve(ApiUrls.serviceAgreementUrl), LoginActivityV5NormalTest.webPage(driver.next()));

        // Switching back through the UI checks the reverse conversion while signed out.
        Activity simplified = chooseLanguage(home, R.id.rb_language_2);
        AppDriver.waitForText(simplified, "点击登录");
        assertTrue(AppDriver.visibleTexts(simplified).contains("书架"));
    }

    /** Picks a language in the Me tab's dialog and follows the app's restart to Home's Me tab. */
    private Activity chooseLanguage(Activity home, int languageButton) throws Exception {
        AppDriver.tap(home, R.id.my_language);
        AppDriver.dialog().findViewById(languageButton).performClick();
        // Robolectric records the restart intent without launching it, so the test checks it
        // targets SplashActivity and starts it itself.
        Intent restart = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        driver.start(restart);
        // The activity that the splash then opens, which is the restarted Home.
        Activity restarted = driver.next();
        AppDriver.selectTab(restarted, R.id.home_tabLayout, 2);
        return restarted;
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
        // The page's address travels in the "webUrl" extra.
        assertEquals(ApiUrls.privacyPolicyUrl, page.getStringExtra("webUrl"));
    }
}
