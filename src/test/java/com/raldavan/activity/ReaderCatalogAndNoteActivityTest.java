/*
 * Tests the magazine readers' catalog and bookmarks against the test server. Each test starts
 * signed in, with the person login type and the same issue. The class runs in landscape, where a
 * catalog row must move the landscape reader to its spread. The bookmark test overrides to
 * portrait: it pulls the page down to add a bookmark, then lists and deletes it from the catalog
 * panel while watching the user's notes on the server.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;
import com.raldavan.model.IssueInfo;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.photoview.DirectionalViewPager;

/** The readers' catalog: the landscape reader's catalog screen jumps to a row's page; the portrait reader adds a bookmark by a pull, its catalog panel lists and deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ReaderCatalogAndNoteActivityTest {
    private AppDriver driver;
    private IssueInfo issue;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signIn("13800000001", "abc123");
        FusionField.loginType = FusionField.LOGINTYPE_PERSON;
        // The issue loaded here is shared by both tests.
        issue = driver.issue(1, "10101");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** The text view showing the text, under the view. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void catalogRowOpensItsPageInTheLandscapeReader() throws Exception {
        Activity reader = driver.start(new Intent(driver.app, MagazineReaderLandscapeActivity.class).putExtras(MagazineReaderLandscapeActivity.newArgs(issue)));
        AppDriver.tap(reader, R.id.item_reader_bottom_catalog_container_land);
        // The catalog may take up to two seconds to start.
        Activity catalog = driver.nextWithin(Duration.ofSeconds(2));
        AppDriver.waitFor(() -> find(catalog.getWindow().getDecorView(), "春天的来信") != null, "the catalog rows");

        // the row of page 3 (the second spread, pages 2 and 3)
        View row = find(catalog.getWindow().getDecorView(), "春天的来信");
        // Climbs from the text to the row root, since the click listener sits on the row and not
        // on the title.
        while (row.getId() != R.id.item_menu_root) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(catalog.isFinishing());
        // Only the result code is passed on; the data intent is null.
        shadowOf(reader).receiveResult(catalog.getIntent(), shadowOf(catalog).getResultCode(), null);
        DirectionalViewPager pager = reader.findViewById(R.id.reader_pager_landscape);
        // Index 1 is the second spread.
        AppDriver.waitFor(() -> pager.getCurrentItem() == 1, "pages 2 and 3 in the reader");
    }

    @Test
    @Config(qualifiers = "port")
    public void bookmarksAreAddedListedAndDeletedOnTheServer() throws Exception {
        Activity reader = driver.start(new Intent(driver.app, MagazineReaderActivity.class).putExtras(MagazineReaderActivity.createScanBundle(issue, false, false)));
        // pulling the page down past the hint adds the page's bookmark
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}}) {
            // Each step is an action and a y coordinate at x 300: down at 300, move to 700 and up
            // at 700, a 400-pixel pull.
            reader.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 300, step[1], 0));
        }
        // Checks that the first user in the store holds exactly one note; the notes field may not
        // exist until the first bookmark is added.
        AppDriver.waitFor(() -> driver.server.store().users().get(0).has("notes") && driver.server.store().users().get(0).getAsJsonArray("notes").size() == 1, "the bookmark added on the server");
        String title = driver.server.store().users().get(0).getAsJsonArray("notes").get(0).getAsJsonObject().get("title").getAsString();
        AppDriver.tap(reader, R.id.item_reader_bottom_catalog_container);
        ((ViewPager) reader.findViewById(R.id.vp)).setCurrentItem(1);
        AppDriver.waitFor(() -> find(reader.findViewById(R.id.rlv_book_note), title) != null, "the bookmark listed");

        View row = find(reader.findViewById(R.id.rlv_book_note), title);
        // Climbs to the recycler view's direct child, the item view that takes the long click.
        while (row.getParent() != reader.findViewById(R.id.rlv_book_note)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        AppDriver.idle();
        // The long click opens a confirmation, and tv_ok confirms the delete.
        AppDriver.tap(reader, R.id.tv_ok);
        AppDriver.waitFor(() -> driver.server.store().users().get(0).getAsJsonArray("notes").size() == 0, "the bookmark deleted on the server");
        // the server has deleted it before its answer reaches the app; the reader's mobile-data tip may come after it
        AppDriver.waitFor(() -> ShadowToast.showedToast("删除成功"), "the deletion's toast");
    }
}
