/*
 * Robolectric tests of the app's start from SplashActivity via driver.launch: the consent dialogs,
 * automatic login, and routing to first boot, the ad page, the login screen or Home. The tests
 * after the two consent tests set the init flag in KeyValueStore, some also set first-boot flags,
 * and sign in, so the launch starts past consent. The decline test installs a SecurityManager to
 * catch the process exit that the app requests. It restores the previous manager in a finally
 * block, so later tests are unaffected.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.api.ApiUrls;
import com.raldavan.config.FusionField;
import com.raldavan.model.instance.InstanceModel;
import com.raldavan.utils.KeyValueStore;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The program's start: consent, login, routing to first boot or Home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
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
     * The main looper is idled after the click, so whatever the click starts has run before the
     * next check.
     */
    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppDriver.idle();
    }

    /** On a traditional-Chinese system: the consent text converts and keeps its links. */
    @Test
    @Config(qualifiers = "zh-rTW")
    public void agreedConsentLogsInDefaultOrganisationAndReachesHome() throws Exception {
        Activity splash = driver.launch();
        assertTrue(splash instanceof SplashActivity);
        Dialog consent = AppDriver.dialog();
        assertNotNull("consent dialog on a first run", consent);
        TextView tip = consent.findViewById(R.id.tv_content_tip);
        Spanned text = (Spanned) tip.getText();
        // The first clickable span in the consent text is the agreement link; under zh-rTW its
        // text must be in traditional characters.
        ClickableSpan agreement = text.getSpans(0, tip.length(), ClickableSpan.class)[0];
        assertEquals("用戶協議", text.subSequence(text.getSpanStart(agreement), text.getSpanEnd(agreement)).toString());
        agreement.onClick(tip);
        // Clicking the span starts an activity whose webUrl extra is the service agreement
        // address.
        assertEquals(ApiUrls.serviceAgreementUrl, shadowOf(driver.app).getNextStartedActivity().getStringExtra("webUrl"));
        tap(consent, R.id.btn_agree);

        Activity firstBoot = driver.next();
        assertTrue(firstBoot instanceof FirstBootActivity);
        // Agreeing sets the init flag. With no account, the app runs with the logged-out type
        // under base instance 17483, and its organisation title must match the store's.
        assertTrue(KeyValueStore.getCanInit());
        assertEquals(FusionField.LOGINTYPE_OUT, FusionField.loginType);
        assertEquals(17483, FusionField.getBaseInstanceID());
        assertEquals(driver.server.store().org(17483).getAsJsonObject("instanceInfo").get("orgtitle").getAsString(), FusionField.getInstanceBaseOrgTitle());

        ViewPager pages = firstBoot.findViewById(R.id.vp_first);
        // Jumping to the last page without animation exposes the OK button that ends first boot.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        AppDriver.idle();
        pages.findViewById(R.id.bt_ok).performClick();
        Activity home = driver.next();
        assertTrue(home instanceof HomeActivity);
        ViewPager tabs = home.findViewById(R.id.home_viewPager);
        assertTrue("Home has its tabs", tabs.getAdapter().getCount() >= 3);
    }

    @Test
    public void decliningBothConsentDialogsExits() throws Exception {
        Activity splash = driver.launch();
        tap(AppDriver.dialog(), R.id.btn_disagree);
        Dialog again = AppDriver.dialog();
        assertNotNull("second consent dialog", again);
        // -1 means no exit was requested; a one-element array lets the anonymous class write the
        // value.
        int[] exitStatus = new int[]{-1};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                // Throwing keeps System.exit from ending the test JVM. The exception comes back
                // out of the click and is caught below.
                throw new SecurityException("exit");
            }

            // Allowing every other permission check keeps the rest of the test working, including
            // restoring the manager.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            tap(again, R.id.btn_disagree);
        } catch (SecurityException expected) {
            // the app asked to end the process
        } finally {
            System.setSecurityManager(previous);
        }
        // Status 0 is a normal exit request. The splash must also be finishing, with the init flag
        // left unset.
        assertEquals(0, exitStatus[0]);
        assertTrue(splash.isFinishing());
        assertTrue(!KeyValueStore.getCanInit());
    }

    @Test
    public void storedTokenLogsInThroughUserInfo() throws Exception {
        // These flags skip consent and first boot, so the launch goes straight to the token login.
        KeyValueStore.setCanInit(true);
        KeyValueStore.putBoolean("no_first_boot", true);
        KeyValueStore.putBoolean("first_boot_has_tag", true);
        InstanceModel session = driver.signIn("13800000001", "abc123");
        // renamed since that session: only a fresh uc/userInfo brings the new name
        driver.server.store().userByPhone("13800000001", 86).addProperty("userName", "改名读者");

        driver.launch();
        assertTrue(driver.next() instanceof HomeActivity);
        assertEquals(FusionField.LOGINTYPE_PERSON, FusionField.loginType);
        // The token from sign-in is kept, while the user name comes from the fresh userInfo
        // answer.
        assertEquals(session.getToken(), FusionField.getUserToken());
        assertEquals("改名读者", FusionField.getUserInfo().getUserName());
    }

    @Test
    public void organisationsStartupAdShowsBeforeHome() throws Exception {
        KeyValueStore.setCanInit(true);
        KeyValueStore.putBoolean("no_first_boot", true);
        // This account's organisation shows an ad at launch, so AdV2Activity comes before Home.
        driver.signIn("13800000002", "abc123");

        driver.launch();
        assertTrue(driver.next() instanceof AdV2Activity);
        // the ad page lasts the seconds the server gives it, counted once its picture is downloaded
        assertTrue(driver.nextWithin(Duration.ofSeconds(30)) instanceof HomeActivity);
    }

    @Test
    public void expiredLoginCode4001OpensLogin() throws Exception {
        KeyValueStore.setCanInit(true);
        InstanceModel session = driver.signIn("13800000001", "abc123");
        // Revoking the session's token in the server store makes the launch's token check fail,
        // and that brings up the login-expired dialog.
        driver.server.store().revokeToken(session.getToken());

        driver.launch();
        AppDriver.waitFor(() -> AppDriver.dialog() != null, "the login-expired tip");
        tap(AppDriver.dialog(), R.id.tv_ok);
        assertTrue(driver.next() instanceof LoginActivityByPhone);
        // After the tip is confirmed, the app's instance is cleared to null and the phone login
        // screen opens.
        assertEquals(null, FusionField.getInstance());
    }

    @Test
    public void offlineStartWithStoredUserGoesHome() throws Exception {
        KeyValueStore.setCanInit(true);
        driver.signIn("13800000001", "abc123");
        ConnectivityManager connectivity = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline; the stored user still reaches Home with
        // the person login type.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        driver.launch();
        assertTrue(driver.next() instanceof HomeActivity);
        assertEquals(FusionField.LOGINTYPE_PERSON, FusionField.loginType);
    }
}
