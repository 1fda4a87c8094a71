package com.raldavan.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

/** The readers' catalog: the landscape reader's catalog screen jumps to a row's page; the portrait reader's catalog panel lists and deletes bookmarks. */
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
        Activity catalog = driver.nextWithin(Duration.ofSeconds(2));
        AppDriver.waitFor(() -> find(catalog.getWindow().getDecorView(), "春天的来信") != null, "the catalog rows");

        // the row of page 3 (the second spread, pages 2 and 3)
        View row = find(catalog.getWindow().getDecorView(), "春天的来信");
        while (row.getId() != R.id.item_menu_root) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(catalog.isFinishing());
        shadowOf(reader).receiveResult(catalog.getIntent(), shadowOf(catalog).getResultCode(), null);
        DirectionalViewPager pager = reader.findViewById(R.id.reader_pager_landscape);
        AppDriver.waitFor(() -> pager.getCurrentItem() == 1, "pages 2 and 3 in the reader");
    }

    @Test
    @Config(qualifiers = "port")
    public void bookmarksAreListedAndDeletedOnTheServer() throws Exception {
        ResourceScreens.fetch(driver, "uc/addUserNote?token=" + FusionField.getUserToken() + "&resourceType=1&resourceId=101&issueId=10101"
                + "&readType=1&noteType=2&title=%E5%AE%88%E5%A1%94%E4%BA%BA&location=%7B%22page%22%3A14%7D", Object.class);
        Activity reader = driver.start(new Intent(driver.app, MagazineReaderActivity.class).putExtras(MagazineReaderActivity.createScanBundle(issue, false, false)));
        AppDriver.tap(reader, R.id.item_reader_bottom_catalog_container);
        ((ViewPager) reader.findViewById(R.id.vp)).setCurrentItem(1);
        AppDriver.waitFor(() -> find(reader.findViewById(R.id.rlv_book_note), "守塔人") != null, "the bookmark listed");

        View row = find(reader.findViewById(R.id.rlv_book_note), "守塔人");
        while (row.getParent() != reader.findViewById(R.id.rlv_book_note)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        AppDriver.idle();
        AppDriver.tap(reader, R.id.tv_ok);
        AppDriver.waitFor(() -> driver.server.store().users().get(0).getAsJsonArray("notes").size() == 0, "the bookmark deleted on the server");
        // the reader's own mobile-data tip may come after it
        AppDriver.waitFor(() -> ShadowToast.showedToast("删除成功"), "the deletion's toast (the reply reaches the screen after the server's change)");
    }
}
