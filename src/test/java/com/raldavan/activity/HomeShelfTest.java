/*
 * Exercises Home's shelf tab against the server's store. It covers edit-mode delete, a shelf
 * emptied before launch, taps that open detail screens, the follow tab's unfollow, the listen
 * tab's more screen, and the download tab reading a locally saved record. openShelf and filledList
 * sign in, move to the shelf and poll until a list has both adapter items and laid-out rows.
 * reader and onServerShelf look through user 1001's shelf array, where record_type and
 * resource_type together pick out one kind of record.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.teldadex.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldavan.AppDriver;
import com.raldavan.db.DownloadDbManager;
import com.raldavan.model.IssueInfo;
import com.raldavan.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home's shelf tab: edit and delete on the server, the empty state, opening an issue and an audio book, the follow and download tabs, the listen tab's more screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeShelfTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Signs in reader 1001, opens Home on its shelf tab and waits for the shelf page with the id to fill. */
    static Activity openShelf(AppDriver driver, int pagerId) throws Exception {
        Activity home = driver.home("13800000001", "abc123");
        ((ViewPager) home.findViewById(R.id.home_viewPager)).setCurrentItem(0, false);
        // pagerId chooses which view to wait for. The tests pass bookshelf_res_viewpager for the
        // library pages, and bookshelf_pager for the follow and download tabs.
        AppDriver.waitFor(() -> home.findViewById(pagerId) != null, "the shelf");
        return home;
    }

    static RecyclerView filledList(Activity home, int id) {
        AppDriver.waitFor(() -> {
            RecyclerView list = home.findViewById(id);
            // Both counts must be positive. The adapter can hold items before the RecyclerView
            // lays out rows, and callers use getChildAt(0) right away.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
        }, "the shelf to fill");
        // The view is looked up again here because the lambda cannot pass it out.
        return home.findViewById(id);
    }

    private JsonObject reader() {
        for (JsonObject u : driver.server.store().users()) {
            // Users are matched on userId. If none matches, the AssertionError below fails the
            // test.
            if (u.get("userId").getAsInt() == 1001) {
                return u;
            }
        }
        throw new AssertionError("no reader 1001");
    }

    /**
     * Returns true if any shelf record has both types. For example, onServerShelf(1, 3) stays true
     * while a record with record_type 1 and resource_type 3 remains.
     */
    private boolean onServerShelf(int recordType, int resourceType) {
        synchronized (driver.server.store()) { // the server's threads change it as they answer
            for (JsonElement rec : reader().getAsJsonArray("shelf")) {
                JsonObject r = rec.getAsJsonObject();
                if (r.get("record_type").getAsInt() == recordType && r.get("resource_type").getAsInt() == resourceType) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void editModeDeletesTheSelectedIssueOnTheServer() throws Exception {
        Activity home = openShelf(driver, R.id.bookshelf_res_viewpager);
        RecyclerView shelf = filledList(home, R.id.base_shelf_recyclerview);
        AppDriver.selectTab(home, R.id.home_tabLayout, 0);
        // The title bar's right view turns on edit mode. idle lets that settle, so the row tap
        // that follows selects the row instead of opening it.
        home.getWindow().getDecorView().findViewWithTag("rightView").performClick();
        AppDriver.idle();
        shelf.getChildAt(0).performClick();
        AppDriver.tap(home, R.id.base_shelf_operator_delete);
        AppDriver.dialog().findViewById(R.id.tv_ok).performClick();
        // The list empties only after the server confirms. Then record (1, 1) must be gone while
        // record (1, 3) remains, which shows that only the selection was deleted.
        AppDriver.waitFor(() -> shelf.getAdapter().getItemCount() == 0, "the issue to leave the shelf");
        assertFalse(onServerShelf(1, 1));
        assertTrue(onServerShelf(1, 3));
    }

    @Test
    public void anEmptyShelfShowsTheEmptyMessage() throws Exception {
        synchronized (driver.server.store()) {
            // Removing the first record before Home opens leaves the shelf list empty for the
            // message check below.
            reader().getAsJsonArray("shelf").remove(0);
        }
        Activity home = openShelf(driver, R.id.bookshelf_res_viewpager);
        AppDriver.waitForText(home, home.getString(R.string.common_empty_msg));
    }

    @Test
    public void tappingAnIssueOpensItsDetail() throws Exception {
        Activity home = openShelf(driver, R.id.bookshelf_res_viewpager);
        filledList(home, R.id.base_shelf_recyclerview).getChildAt(0).performClick();
        // The detail screen is not really started. The intent recorded by the application shadow
        // names the class that would open.
        Intent next = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tappingAnAudioBookOnTheListenTabOpensItsDetail() throws Exception {
        Activity home = openShelf(driver, R.id.bookshelf_res_viewpager);
        ViewPager libraries = home.findViewById(R.id.bookshelf_res_viewpager);
        // The listen tab is the pager's last page, so its index is getCount() - 1; with four pages
        // that would be 3.
        libraries.setCurrentItem(libraries.getAdapter().getCount() - 1, false);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(home).contains("示例有声书"), "the audio book on the listen tab");
        AppDriver.tapText(home, "示例有声书");
        // peek leaves the intent queued, so getNextStartedActivity can take it in the assertion.
        AppDriver.waitFor(() -> shadowOf(driver.app).peekNextStartedActivity() != null, "a screen to open");
        assertEquals(DetailActivity.class.getName(), shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFollowTabListsTheAnchorOpensItsPageAndUnfollowsOnTheServer() throws Exception {
        Activity home = openShelf(driver, R.id.bookshelf_pager);
        ((ViewPager) home.findViewById(R.id.bookshelf_pager)).setCurrentItem(2, false);
        AppDriver.waitForText(home, "示例主播");
        AppDriver.tapText(home, "示例主播");
        Intent page = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(DefaultWebViewActivity.class.getName(), page.getComponent().getClassName());
        AppDriver.tap(home, R.id.iv_anchor_delete);
        // The follow is the shelf record with types 3 and 98. Both the server record and the row
        // on screen must disappear.
        AppDriver.waitFor(() -> !onServerShelf(3, 98), "the follow to leave the server");
        AppDriver.waitFor(() -> !AppDriver.visibleTexts(home).contains("示例主播"), "the anchor to leave the list");
    }

    @Test
    public void theListenTabsMoreScreenDeletesTheAudioBookOnTheServer() throws Exception {
        Activity home = openShelf(driver, R.id.bookshelf_res_viewpager);
        ViewPager libraries = home.findViewById(R.id.bookshelf_res_viewpager);
        libraries.setCurrentItem(libraries.getAdapter().getCount() - 1, false);
        AppDriver.waitForText(home, "示例有声书");
        // The more link is found by its label text, not an id.
        AppDriver.tapText(home, home.getString(R.string.lbl_more_arrow));
        Activity more = driver.next();
        // The more screen's title joins the two strings with nothing between them.
        assertTrue(AppDriver.visibleTexts(more).contains(more.getString(R.string.str_shelf_voice_collection) + more.getString(R.string.str_shelf_voice_book)));
        more.getWindow().getDecorView().findViewWithTag("rightView").performClick();
        AppDriver.idle();
        AppDriver.tapText(more, "示例有声书");
        AppDriver.tap(more, R.id.base_shelf_operator_delete);
        AppDriver.dialog().findViewById(R.id.tv_ok).performClick();
        // The audio book's shelf entry is the record with types 1 and 10.
        AppDriver.waitFor(() -> !onServerShelf(1, 10), "the audio book to leave the server");
        AppDriver.waitFor(() -> !AppDriver.visibleTexts(more).contains("示例有声书"), "the audio book to leave the list");
    }

    @Test
    public void theDownloadTabListsTheDownloadedIssue() throws Exception {
        String issue = "{\"resourceType\":1,\"resourceId\":\"101\",\"resourceName\":\"示例文摘\",\"issueId\":\"10101\",\"issueName\":\"2024年第1期\"}";
        // This writes to the local download database, not the server store. The same JSON is saved
        // raw and also parsed into an IssueInfo.
        DownloadDbManager.getInstance().saveDownload(issue, 100, GsonUtils.fromJsonString(issue, IssueInfo.class), "image");
        // Polled until the database returns the row, so the tab cannot read an empty list.
        AppDriver.waitFor(() -> DownloadDbManager.getInstance().getAllDownloads().size() > 0, "the download to be stored");
        Activity home = openShelf(driver, R.id.bookshelf_pager);
        ((ViewPager) home.findViewById(R.id.bookshelf_pager)).setCurrentItem(3, false);
        AppDriver.waitForText(home, "示例文摘");
        // The row must show the finished-download status text next to the title.
        assertTrue(AppDriver.visibleTexts(home).contains(home.getString(R.string.download_status_finish)));
    }
}
