/*
 * Goes from Home's third tab through the message list and a message's detail to the web page its
 * link opens. It checks the loaded URL, fetches that URL to check the served HTML, and checks that
 * a camera permission request is denied. It then sends bridge messages one after another. Each
 * opens call sends a message through the page and takes the next started intent, so every message
 * must start exactly one screen.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.BookRecommendActivity;
import com.raldavan.voice.activity.MagazineInfoActivity;
import com.raldavan.voice.activity.ReadingActivitiesActivity;
import com.raldavan.voice.activity.VoiceListActivity;
import com.raldavan.voice.activity.VoiceResActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A message's link opens its web page from the stand-in server; the page's bridge calls (made here
 * as its script would) open the screens their handler names.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryContentWebViewActivityTest {
    private AppDriver driver;
    /**
     * Assigned once the web page is open, so opens can only be called after that point.
     */
    private LibraryContentWebViewActivity page;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private void opens(Class<?> screen, String message) {
        // Delivers the JSON through the bridge as the page's script would.
        page.send(message);
        // The wait peeks without consuming. The assertion then removes the intent, so the next
        // call sees only its own.
        AppDriver.waitFor(() -> shadowOf(driver.app).peekNextStartedActivity() != null, screen.getSimpleName() + " to open");
        assertEquals(screen.getName(), shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMessagesPageLoadsAndItsBridgeOpensScreens() throws Exception {
        synchronized (driver.server.store()) {
            for (com.google.gson.JsonObject m : driver.server.store().messages()) {
                // Every message gets the same link, so whichever message is tapped leads to the
                // page.
                m.addProperty("url", "https://wk5.readhub.example/?id=17483#/activity");
            }
        }
        Activity home = driver.home("13800000001", "abc123");
        AppDriver.selectTab(home, R.id.home_tabLayout, 2);
        AppDriver.tapText(home, home.getString(R.string.my_msg));
        Activity messages = driver.next();
        AppDriver.waitForText(messages, "本周推荐");
        AppDriver.tapText(messages, "本周推荐");
        Activity detail = driver.next();
        AppDriver.tap(detail, R.id.tv_message_url);
        page = (LibraryContentWebViewActivity) driver.next();
        String url = shadowOf((WebView) page.findViewById(R.id.about_webView)).getLastLoadedUrl();
        assertEquals(driver.server.baseUrl() + "/?id=17483#/activity", url);
        // Fetches the URL directly and reads it as UTF-8, to confirm the server serves the page's
        // content.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("书香阅读"));
        }
        // the page's camera request is refused, not granted without asking
        List<String> answers = new ArrayList<>();
        // Calls the chrome client's callback by hand with a video-capture request. The anonymous
        // request records which answer it gets.
        shadowOf((WebView) page.findViewById(R.id.about_webView)).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(url); }
            public String[] getResources() { return new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { answers.add("grant"); }
            public void deny() { answers.add("deny"); }
        });
        // Exactly one answer is allowed, and it must be deny, with no grant.
        assertEquals(List.of("deny"), answers);

        // m_issue holds an escaped JSON string. With resourceType 2 it leads to the paper reader.
        opens(PaperReaderSimpleActivity.class, "{\"m_issue\":\"{\\\"resourceType\\\":2,\\\"resourceId\\\":\\\"201\\\",\\\"issueId\\\":\\\"20101\\\"}\"}");
        // album_type picks the screen: 1 opens magazine info, 2 opens detail, and 6 opens reading
        // activities.
        opens(MagazineInfoActivity.class, "{\"m_issue\":\"{\\\"album_type\\\":1,\\\"id\\\":502}\"}");
        opens(DetailActivity.class, "{\"m_issue\":\"{\\\"album_type\\\":2,\\\"id\\\":501}\"}");
        opens(ReadingActivitiesActivity.class, "{\"m_issue\":\"{\\\"album_type\\\":6,\\\"id\\\":506}\"}");
        // An m_url message opens the plain web view.
        opens(DefaultWebViewActivity.class, "{\"m_url\":\"https://wk5.readhub.example/?id=17483\"}");
        // open takes either a name, such as setDepart or recommend, or a JSON string whose nested
        // library type chooses the screen.
        opens(DepartActivity.class, "{\"open\":\"setDepart\"}");
        opens(BookRecommendActivity.class, "{\"open\":\"recommend\"}");
        // There are three levels of escaping: the library value is a JSON string inside the open
        // string, inside the message.
        opens(VoiceResActivity.class, "{\"open\":\"{\\\"library\\\":\\\"{\\\\\\\"type\\\\\\\":12}\\\"}\"}");
        // A play message with type sxt opens the voice list.
        opens(VoiceListActivity.class, "{\"play\":\"{\\\"type\\\":\\\"sxt\\\",\\\"id\\\":502}\"}");
    }
}
