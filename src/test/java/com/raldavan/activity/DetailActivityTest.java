/*
 * Starts DetailActivity with bundles from DetailActivity.issueBundle or voiceBundle, built from
 * resources ResourceScreens loads from the server. Each test then checks the page's content and
 * where its buttons lead. Sections fill in as the server answers, so tests wait on texts and child
 * counts instead of asserting at once. started waits for and consumes the next started intent, so
 * each read check sees the activity its tap launched. Every test runs as one signed-in personal
 * user.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;

import com.google.gson.JsonElement;
import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;
import com.raldavan.presenter.ShelfPresenter;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The detail page of a magazine issue, a book and a voice album, opened with the arguments the app's lists build. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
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

    /**
     * Waits for just one text that shows the page has data; anything arriving later must be waited
     * for by the caller.
     */
    private Activity open(Bundle bundle, String shown) throws Exception {
        Activity detail = driver.start(new Intent(driver.app, DetailActivity.class).putExtras(bundle));
        AppDriver.waitFor(() -> ResourceScreens.texts(detail.getWindow().getDecorView()).contains(shown), shown);
        return detail;
    }

    /** The class of the activity the page started. */
    private String started() {
        // Peeking waits without consuming; the intent is then taken, so the next check starts from
        // an empty queue.
        AppDriver.waitFor(() -> shadowOf(driver.app).peekNextStartedActivity() != null, "a reader to start");
        return shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void magazineIssueShowsInfoCatalogRecommendationsAndPastYears() throws Exception {
        Activity detail = open(DetailActivity.issueBundle(ResourceScreens.issue(driver, 1, "10102")), "示例散文集");
        // info, catalog columns and articles, and the resources that share the issue's tags (each section as its reply arrives)
        AppDriver.waitFor(() -> ResourceScreens.texts(detail.getWindow().getDecorView()).containsAll(List.of("期刊详情", "示例文摘", "作者：张三",
                "ISSN:1000-0001", "文摘 >", "卷首语", "二月的风", "星空下的文摘", "示例小说", "往期")), "the issue's info, catalog and recommendations");
        // the past-years row holds the issues of the newest year (three of 2024)
        RecyclerView sections = detail.findViewById(R.id.rlv_details);
        AppDriver.waitFor(() -> sections.getChildCount() == 3, "three sections");
        // The third section holds the past-years row, whose own RecyclerView lists that year's
        // issues.
        RecyclerView history = sections.getChildAt(2).findViewById(R.id.rlv_content);
        AppDriver.waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 3, "the three issues of 2024");

        // the catalog's "more" opens the drawer with the whole catalog
        AppDriver.tap(detail, R.id.tv_more);
        DrawerLayout drawer = detail.findViewById(R.id.drawer_layout);
        // The drawer animates only as the view is drawn, so a full-screen bitmap serves as the
        // frame each draw renders into.
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Up to 50 rounds of 20 ms, one simulated second, each drawing a frame; the loop stops as
        // soon as the drawer is open.
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(GravityCompat.END); i++) {
            // the drawer slides in frame by frame, as the screen draws
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            detail.getWindow().getDecorView().draw(new Canvas(frame));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        assertTrue(ResourceScreens.texts(detail.findViewById(R.id.rlv_right_catalog)).containsAll(List.of("故事", "灯塔下的少年")));
    }

    @Test
    public void subscribeStoresTheIssueOnTheShelfAndLikeIsKept() throws Exception {
        // 示例科学 is not on this user's shelf (another user's session in this process may have cached it)
        ShelfPresenter.removeRecordId(102);
        Activity detail = open(DetailActivity.issueBundle(ResourceScreens.issue(driver, 1, "10201")), "订阅");
        // The subscribe button gets its listener only after the resource is validated, so tapping
        // earlier would do nothing.
        AppDriver.waitFor(() -> detail.findViewById(R.id.tv_subscribe).hasOnClickListeners(), "the resource validated");
        AppDriver.tap(detail, R.id.tv_subscribe);
        AppDriver.waitForText(detail, "已订阅");
        AppDriver.waitFor(() -> {
            synchronized (driver.server.store()) { // the server's threads change it as they answer
                // The shelf counts as updated only when a record of type 1 names issue 10201; the
                // store is locked because server threads change it while answering.
                for (JsonElement rec : driver.server.store().user(1001).getAsJsonArray("shelf")) {
                    if (rec.getAsJsonObject().get("record_type").getAsInt() == 1 && "10201".equals(rec.getAsJsonObject().get("issue_id").getAsString())) {
                        return true;
                    }
                }
                return false;
            }
        }, "the subscription on the server's shelf");

        AppDriver.tap(detail, R.id.tv_like);
        // The like count is read from FusionField straight after the tap, without waiting on the
        // server.
        assertEquals(1, FusionField.getResLike(10201));
    }

    @Test
    public void readOpensTheImageReaderForAMagazineIssue() throws Exception {
        Activity detail = open(DetailActivity.issueBundle(ResourceScreens.issue(driver, 1, "10102")), "阅读");
        // its buttons take taps once the resource is validated
        AppDriver.waitFor(() -> detail.findViewById(R.id.tv_read).hasOnClickListeners(), "the resource validated");
        AppDriver.tap(detail, R.id.tv_read);
        assertEquals(MagazineReaderActivity.class.getName(), started());
    }

    @Test
    public void bookShowsItsInfoAndReadOpensTheEpubReader() throws Exception {
        Activity detail = open(DetailActivity.issueBundle(ResourceScreens.issue(driver, 3, "30101")), "一部示例长篇小说。");
        // On failure the message prints every text found, to show what the page held.
        assertTrue(ResourceScreens.texts(detail.getWindow().getDecorView()).toString(), ResourceScreens.texts(detail.getWindow().getDecorView()).containsAll(List.of("图书详情", "示例小说", "作者：佚名", "出版社：示例出版社", "ISBN:978-7-0000-0000-1", "小说 >")));
        // the recommend grid (catalog, then recommendations) shows book covers, without the voice badge
        RecyclerView sections = detail.findViewById(R.id.rlv_details);
        AppDriver.waitFor(() -> sections.getChildCount() == 2, "two sections");
        RecyclerView recommends = sections.getChildAt(1).findViewById(R.id.rlv_content);
        AppDriver.waitFor(() -> recommends.getChildCount() > 0, "the recommendations");
        // Every recommended cover must hide the voice badge, since these are books and not voice
        // albums.
        for (int i = 0; i < recommends.getChildCount(); i++) {
            assertEquals("voice badge on book cover " + i, View.GONE, recommends.getChildAt(i).findViewById(R.id.item_iv_voice).getVisibility());
        }
        // its buttons take taps once the resource is validated
        AppDriver.waitFor(() -> detail.findViewById(R.id.tv_read).hasOnClickListeners(), "the resource validated");
        AppDriver.tap(detail, R.id.tv_read);
        assertEquals(EpubReaderV2Activity.class.getName(), started());
    }

    @Test
    public void voiceAlbumShowsItsInfo() throws Exception {
        Activity detail = open(DetailActivity.voiceBundle(ResourceScreens.album(driver, 502)), "杂志精选文章朗读。");
        assertTrue(ResourceScreens.texts(detail.getWindow().getDecorView()).containsAll(List.of("示例文摘（有声版）", "作者：张三", "播放", "文摘 >")));
        // its tag lists the tag's albums
        ResourceScreens.tapText(detail.getWindow().getDecorView(), "文摘 >");
        Activity tag = driver.next();
        AppDriver.waitFor(() -> ResourceScreens.texts(tag.getWindow().getDecorView()).contains("示例文摘（有声版）"), "the tag's albums");
    }

    @Test
    public void issueOutsideTheOrganisationsRightsIsRefused() throws Exception {
        // Started directly instead of through open, since a refused issue closes before any text
        // appears; the toast tells why.
        Activity detail = driver.start(new Intent(driver.app, DetailActivity.class).putExtras(DetailActivity.issueBundle(ResourceScreens.issue(driver, 1, "10301"))));
        AppDriver.waitFor(detail::isFinishing, "the page to close");
        assertEquals("资源校验失败", AppDriver.toast());
    }
}
