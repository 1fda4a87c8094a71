package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.View;
import android.view.ViewGroup;

import cn.com.teldadex.R;
import cn.com.teldadex.reader.widget.EPubWebView;

import com.google.gson.JsonObject;
import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowWebView;

/** A book opened from its detail page: downloaded, parsed and shown chapter by chapter. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EpubReaderV2ActivityTest.LoadedWebView.class)
public class EpubReaderV2ActivityTest {
    /** A WebView that has loaded its page fully once asked (Robolectric's reports no progress). */
    @Implements(WebView.class)
    public static class LoadedWebView extends ShadowWebView {
        @RealObject WebView real;
        /** Reply slots of the scripts evaluated (Robolectric's keeps the last script's alone, null if it wants no answer). */
        final List<ValueCallback<String>> unanswered = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            if (callback != null) {
                unanswered.add(callback);
            }
        }

        @Implementation
        protected int getProgress() {
            return 100;
        }

        /** Keeps the frame it is laid out in: WebView hands it to its provider, which Robolectric's drops. */
        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            Object access = ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                    "android.webkit.WebView$PrivateAccess"), ClassParameter.from(WebView.class, real));
            return ReflectionHelpers.callInstanceMethod(access, "super_setFrame", ClassParameter.from(int.class, left),
                    ClassParameter.from(int.class, top), ClassParameter.from(int.class, right), ClassParameter.from(int.class, bottom));
        }
    }

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signIn("13800000001", "abc123");
        FusionField.loginType = FusionField.LOGINTYPE_PERSON;
    }

    @After
    public void tearDown() {
        driver.close();
    }

    static List<EPubWebView> pages(View view, List<EPubWebView> out) {
        if (view instanceof EPubWebView) {
            out.add((EPubWebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pages(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The chapter HTML the WebView gets for the URL it was told to load, as it asks the reader for it. */
    static String html(EPubWebView page) throws Exception {
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("xhtml", "application/xhtml+xml");
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        try (InputStream in = shadowOf(page).getWebViewClient().shouldInterceptRequest(page, request).getData()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The page as the WebView finishes loading it: the script's answer to registerTemplates ends the load. */
    static void finishLoading(EPubWebView page) {
        String url = shadowOf(page).getLastLoadedUrl();
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        page.onPageDOMLoaded();
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        AppDriver.idle();
        scriptReply(page).onReceiveValue("null");
        page.onPageRendered();
        AppDriver.idle();
    }

    /** The reader opened from the book's detail page, its first chapter loaded. */
    static Activity openBook(AppDriver driver) throws Exception {
        Activity reader = open(driver);
        finishLoading(shown(reader, "chapter1.xhtml"));
        return reader;
    }

    /** The reader as the book's detail page's read button opens it. */
    static Activity open(AppDriver driver) throws Exception {
        Activity detail = driver.start(new Intent(driver.app, DetailActivity.class)
                .putExtras(DetailActivity.issueBundle(driver.issue(3, "30201"))));
        AppDriver.waitForText(detail, "阅读");
        // its buttons take taps once the resource is validated
        AppDriver.waitFor(() -> detail.findViewById(R.id.tv_read).hasOnClickListeners(), "the resource validated");
        AppDriver.tap(detail, R.id.tv_read);
        return driver.next();
    }

    @Test
    public void bookOpensFromDetailAndTurnsChapters() throws Exception {
        Activity reader = openBook(driver);
        EPubWebView page = shown(reader, "chapter1.xhtml");
        String chapter = html(page);
        assertTrue(chapter, chapter.contains("<h1>第一章 河边的早晨</h1>") && chapter.contains("images/river.png"));
        assertTrue(chapter, chapter.contains("/assets/epub/epub_reader.js") && chapter.contains("/assets/epub/epub_read_style.css"));
        assertEquals(page.getWidth(), page.getViewportWidth());
        assertEquals(1, page.getNumPages());
        // the page's request for the device's location is refused
        boolean[] allowed = {true};
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://epub.example", (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);

        // auto page turning, set in the settings, turns past the chapter's last page to the next chapter
        settings(reader).getContentView().findViewById(R.id.tv_autoPage).performClick();
        assertTrue(html(shown(reader, "chapter2.xhtml")).contains("<h1>第二章 集市</h1>"));
        driver.back(reader);
    }

    /** The reply slot of the last script the reader evaluated and wants an answer to, once it has (it calls from its own threads); earlier ones go unanswered. */
    static ValueCallback<String> scriptReply(WebView page) {
        List<ValueCallback<String>> unanswered = ((LoadedWebView) Shadow.extract(page)).unanswered;
        AppDriver.waitFor(() -> !unanswered.isEmpty(), "the reader's script call");
        synchronized (unanswered) {
            ValueCallback<String> reply = unanswered.get(unanswered.size() - 1);
            unanswered.clear();
            return reply;
        }
    }

    /** The page of the reader that shows the chapter now, loaded as the WebView would. */
    static EPubWebView shown(Activity reader, String chapterFile) {
        AppDriver.waitFor(() -> pages(reader.getWindow().getDecorView(), new ArrayList<>()).stream()
                .anyMatch(p -> String.valueOf(shadowOf(p).getLastLoadedUrl()).endsWith(chapterFile)), chapterFile + " loaded");
        return pages(reader.getWindow().getDecorView(), new ArrayList<>()).stream()
                .filter(p -> shadowOf(p).getLastLoadedUrl().endsWith(chapterFile)).findFirst().get();
    }

    static PopupWindow settings(Activity reader) {
        AppDriver.tap(reader, R.id.item_reader_bottom_setting_container);
        return shadowOf(reader.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void catalogEntryJumpsToItsChapter() throws Exception {
        Activity reader = openBook(driver);
        AppDriver.tap(reader, R.id.item_reader_bottom_catalog_container);
        ListView catalog = reader.findViewById(R.id.lv_item);
        assertEquals(List.of("第一章 河边的早晨", "第二章 集市", "第三章 回家的路"), ResourceScreens.texts(catalog));
        catalog.performItemClick(catalog.getChildAt(2), 2, 2);
        AppDriver.idle();
        assertTrue(html(shown(reader, "chapter3.xhtml")).contains("<h1>第三章 回家的路</h1>"));
        driver.back(reader);
    }

    @Test
    public void readingPositionIsKeptWhenTheReaderIsLeft() throws Exception {
        Activity reader = openBook(driver);
        AppDriver.tap(reader, R.id.item_reader_bottom_catalog_container);
        ListView catalog = reader.findViewById(R.id.lv_item);
        catalog.performItemClick(catalog.getChildAt(2), 2, 2);
        AppDriver.idle();
        finishLoading(shown(reader, "chapter3.xhtml"));
        driver.home(reader);
        // leaving asks the script of the page shown for the sentence at its top
        EPubWebView page = shown(reader, "chapter3.xhtml");
        scriptReply(page).onReceiveValue("{\"self\":{\"text\":\"集市上人来人往。\",\"sentenceId\":\"bkr-s-3\",\"offset\":0},"
                + "\"start\":{\"text\":\"\"},\"end\":{\"text\":\"\"}}");
        // opening read the positions (an empty list on the user); wait for the one leaving saves
        AppDriver.waitFor(() -> driver.server.store().user(1001).has("positions")
                && driver.server.store().user(1001).getAsJsonArray("positions").size() > 0, "the position on the server");
        JsonObject position = driver.server.store().user(1001).getAsJsonArray("positions").get(0).getAsJsonObject();
        assertEquals("bkr-s-3", position.get("sentenceId").getAsString());
        String chapter = position.get("chapterId").getAsString();
        assertTrue(chapter, chapter.endsWith("chapter3.xhtml") && shadowOf(page).getLastLoadedUrl().endsWith(chapter));
        driver.back(reader);

        // the next open goes back to that chapter
        shown(open(driver), "chapter3.xhtml");
    }

    @Test
    public void fontSizeAndThemeReachThePageAndStayForTheNextOpen() throws Exception {
        Activity reader = openBook(driver);
        PopupWindow popup = settings(reader);
        popup.getContentView().findViewById(R.id.tv_changeFontMax).performClick();
        popup.getContentView().findViewById(R.id.tv_styleGreen).performClick();
        AppDriver.idle();
        assertTrue(html(shown(reader, "chapter1.xhtml")).contains("BKR__fontSize=\"120%\""));
        popup.dismiss();
        driver.back(reader);

        String chapter = html(shown(openBook(driver), "chapter1.xhtml"));
        // the green theme's text colour, mg_reader_setting_fg_green
        assertTrue(chapter, chapter.contains("BKR__fontSize=\"120%\"") && chapter.contains("BKR__textColor=\"rgba(46, 74, 50, 1.0)\""));
    }
}
