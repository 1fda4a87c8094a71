/*
 * Opens the two-page landscape reader under the "land" resource qualifier and checks how spreads
 * map to the page counter. The counter starts at 1/64 on a single right-hand page. Leaving and
 * reopening the issue restores the last spread. Building the bundle with newArgsWithPage opens the
 * reader at the given page.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;
import com.raldavan.model.IssueInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.senab.photoview.DirectionalViewPager;

/** The two-page landscape reader, opened with the bundle a message's issue link builds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MagazineReaderLandscapeActivityTest {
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
        return driver.start(new Intent(driver.app, MagazineReaderLandscapeActivity.class)
                .putExtras(MagazineReaderLandscapeActivity.newArgs(issue)));
    }

    private static String pageIndex(Activity reader) {
        return ((TextView) reader.findViewById(R.id.reader_index)).getText() + "/"
                + ((TextView) reader.findViewById(R.id.reader_count)).getText();
    }

    @Test
    public void spreadsLoadAndTurnAndThePageIsRestored() throws Exception {
        driver.signIn("13800000001", "abc123");
        FusionField.loginType = FusionField.LOGINTYPE_PERSON;
        IssueInfo issue = driver.issue(1, "10103");
        Activity reader = open(issue);
        DirectionalViewPager pager = reader.findViewById(R.id.reader_pager_landscape);
        // The first spread shows its page on the right-hand image view, so that view signals that
        // page 1 has loaded.
        AppDriver.waitFor(() -> ((ImageView) reader.findViewById(R.id.item_reader_land_right)).getDrawable() instanceof BitmapDrawable, "page 1 from the server");
        assertEquals("1/64", pageIndex(reader));

        // Item 0 holds page 1 alone, and each later item shows the page pair starting at 2 × item.
        // Item 2 therefore reads 4/64 and item 1 reads 2/64.
        pager.setCurrentItem(2);
        AppDriver.idle();
        assertEquals("4/64", pageIndex(reader));
        pager.setCurrentItem(1);
        AppDriver.idle();
        assertEquals("2/64", pageIndex(reader));

        driver.back(reader);
        // Reopening the issue restores spread 1, whose counter reads 2/64.
        Activity again = open(issue);
        AppDriver.waitFor(() -> "2/64".equals(pageIndex(again)), "the saved page on the next open");

        // opened at a page, as the portrait reader's double tap does
        driver.back(again);
        Activity atPage = driver.start(new Intent(driver.app, MagazineReaderLandscapeActivity.class)
                .putExtras(MagazineReaderLandscapeActivity.newArgsWithPage(issue, 1)));
        // A page argument of 1 opens the reader on the first spread.
        assertEquals("1/64", pageIndex(atPage));
    }
}
