/*
 * The first test resolves a share link through the package manager and starts what it resolves to.
 * SplashActivity must forward it to PaperReaderSimpleActivity with the issue named in the link's
 * path. The second test opens PushMessageActivity with a file URL on the server. It checks that
 * the page's WebView loaded that URL and that back starts HomeActivity.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.model.IssueInfo;
import com.raldavan.utils.KeyValueStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Deep links of the web host open the resource they name through SplashActivity; a push opens its message. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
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
    public void sharedNewspaperLinkOpensItsReader() throws Exception {
        KeyValueStore.setCanInit(true);
        driver.signIn("13800000001", "abc123");
        // setPackage limits resolution to this app, so the link matches the app's own intent
        // filter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wk5.readhub.example/share/2/20101"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(driver.app.getPackageName());
        android.content.pm.ActivityInfo target = driver.app.getPackageManager().resolveActivity(link, 0).activityInfo;
        // Setting the resolved class makes the intent explicit, so driver.start launches exactly
        // the activity the filter chose.
        link.setClassName(target.packageName, target.name);
        assertEquals(SplashActivity.class.getName(), link.getComponent().getClassName());
        driver.start(link);

        Activity reader = driver.next();
        assertTrue(reader instanceof PaperReaderSimpleActivity);
        IssueInfo issue = reader.getIntent().getExtras().getParcelable(PaperReaderSimpleActivity.EXTRA_ISSUE_INFO);
        // The issue id equals the link's last path segment, while the resource name comes from the
        // server's data.
        assertEquals("20101", issue.getIssueId());
        assertEquals("示例日报", issue.getResourceName());
    }

    @Test
    public void pushMessageOpensItsPage() throws Exception {
        String url = driver.server.baseUrl() + "/files/popup_1.png";
        Activity push = driver.start(new Intent(driver.app, PushMessageActivity.class).putExtra("url", url));
        // The page is the first child of the scroller container.
        WebView page = (WebView) ((android.view.ViewGroup) push.findViewById(R.id.about_scroller_container)).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // Back from a push message starts HomeActivity, seen as the next intent the app started.
        push.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());
    }
}
