/*
 * Opens the portrait magazine reader with the bundle from createScanBundle and turns its pages.
 * The page counter reads index/count. Leaving the reader stores the current page and a read record
 * for the signed-in user on the local server. Opening the same issue again resumes at the stored
 * page. positionOnServer reads the stored position under the store's lock.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.com.teldadex.R;

import com.google.gson.JsonObject;
import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;
import com.raldavan.model.IssueInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The portrait magazine reader, opened with the bundle Detail's read button builds. */
@RunWith(RobolectricTestRunner.class)
public class MagazineReaderActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private Activity open(IssueInfo issue) throws Exception {
        return driver.start(new Intent(driver.app, MagazineReaderActivity.class)
                .putExtras(MagazineReaderActivity.createScanBundle(issue, false, false)));
    }

    /**
     * Joins the current-page and page-count labels as "index/count".
     */
    private static String pageIndex(Activity reader) {
        return ((android.widget.TextView) reader.findViewById(R.id.reader_index)).getText() + "/"
                + ((android.widget.TextView) reader.findViewById(R.id.reader_count)).getText();
    }

    @Test
    public void pagesLoadAndTurnAndThePositionIsSavedAndRestored() throws Exception {
        driver.signIn("13800000001", "abc123");
        FusionField.loginType = FusionField.LOGINTYPE_PERSON;
        IssueInfo issue = driver.issue(1, "10101");
        Activity reader = open(issue);
        ViewPager pager = reader.findViewById(R.id.reader_pager);
        // The counter is 1-based and the issue has 64 pages.
        assertEquals("1/64", pageIndex(reader));
        // A page counts as loaded once its image view holds a BitmapDrawable decoded from the
        // server's image.
        AppDriver.waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable, "page 1 from the server");

        // Pager items are 0-based and the counter shows item + 1, so item 2 reads 3/64 and item 1
        // reads 2/64.
        pager.setCurrentItem(2);
        AppDriver.idle();
        assertEquals("3/64", pageIndex(reader));
        pager.setCurrentItem(1);
        AppDriver.idle();
        assertEquals("2/64", pageIndex(reader));

        // The position is written when the reader is left, so the test waits for the server to
        // receive it.
        driver.back(reader);
        AppDriver.waitFor(() -> positionOnServer() != null, "the position on the server");
        // The stored page is the counter's value, 2, not the pager item index, 1.
        assertEquals("2", positionOnServer().get("page").getAsString());
        // the read record is in the shelf's record list (record type 2)
        assertTrue(driver.server.store().users().get(0).get("shelf").toString().contains("\"record_type\":2,\"resource_type\":1,\"resource_id\":\"101\",\"issue_id\":\"10101\""));

        // A fresh reader for the same issue must resume at the stored page instead of page 1.
        Activity again = open(issue);
        AppDriver.waitFor(() -> "2/64".equals(pageIndex(again)), "the saved page on the next open");
    }

    private JsonObject positionOnServer() {
        // The read holds the store's monitor, so it does not interleave with any writer that locks
        // the same object.
        synchronized (driver.server.store()) {
            JsonObject user = driver.server.store().users().get(0);
            // Returns null until a position has been stored. Only the first stored position is
            // read.
            return user.has("positions") ? user.getAsJsonArray("positions").get(0).getAsJsonObject() : null;
        }
    }
}
