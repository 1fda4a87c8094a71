/*
 * Checks the home screen's web content. The store tab's WebView must load a URL on the test server
 * whose body can be fetched over HTTP. The store fragment's send, fed JSON as the page's bridge
 * would pass it, must start the matching activity. A second test opens About and the ICP page from
 * the Me tab. nextScreen takes the next intent Robolectric recorded, so each call consumes one
 * started activity.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.fragment.BookStoreContainerV5Fragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Home's store tab and the Me tab's About page: the web pages come from the stand-in server, and
 * the store page's bridge calls (made here as the page's script would) open the screens their
 * handler names.
 */
@RunWith(RobolectricTestRunner.class)
public class BookStoreContainerV5FragmentTest {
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
     * Reads the whole response as UTF-8; try-with-resources closes the stream even if reading
     * fails, and the method is package-visible so other tests can fetch pages too.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private String nextScreen() {
        // Robolectric's getNextStartedActivity removes the intent it returns and returns null when
        // nothing was started, so a missing start fails here with an exception.
        return shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theStorePageLoadsAndItsBridgeOpensScreens() throws Exception {
        Activity home = driver.home("13800000001", "abc123");
        String url = shadowOf((WebView) home.findViewById(R.id.library_webView)).getLastLoadedUrl();
        // Only the prefix is checked, so query parameters after the id are allowed; the URL itself
        // is the failure message.
        assertTrue(url, url.startsWith(driver.server.baseUrl() + "/?id=17483"));
        assertTrue(fetch(url).contains("书香阅读"));

        BookStoreContainerV5Fragment store = null;
        // The last matching fragment is kept; if none matches, store stays null and the send call
        // throws.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            store = f instanceof BookStoreContainerV5Fragment ? (BookStoreContainerV5Fragment) f : store;
        }
        // m_issue's value is itself a JSON string inside the outer JSON, hence the double
        // escaping; it names resource type, resource and issue, and must open DetailActivity.
        store.send("{\"m_issue\":\"{\\\"resourceType\\\":1,\\\"resourceId\\\":\\\"101\\\",\\\"issueId\\\":\\\"10101\\\"}\"}");
        AppDriver.idle();
        assertEquals(DetailActivity.class.getName(), nextScreen());
        store.send("{\"open\":\"bigData\"}");
        AppDriver.idle();
        assertEquals(MyReadDataActivity.class.getName(), nextScreen());
    }

    @Test
    public void aboutAndIcpOpenFromMe() throws Exception {
        Activity home = driver.home("13800000001", "abc123");
        // Index 2 is the third tab, which this test relies on being Me.
        AppDriver.selectTab(home, R.id.home_tabLayout, 2);
        AppDriver.tap(home, R.id.my_about);
        Activity about = driver.next();
        String url = shadowOf((WebView) about.findViewById(R.id.about_webView)).getLastLoadedUrl();
        assertTrue(fetch(url).contains("关于我们"));
        // Home's views can still be tapped directly while About is open, so the ICP row is reached
        // without going back.
        AppDriver.tap(home, R.id.my_icp);
        Activity icp = driver.next();
        assertTrue(AppDriver.visibleTexts(icp).contains(icp.getString(R.string.icp)));
    }
}
