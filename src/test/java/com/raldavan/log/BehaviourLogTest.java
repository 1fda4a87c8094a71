/*
 * Marks first boot as done and signs in, then launches the app and switches Home to the shelf
 * page. It opens the first issue card on the shelf. It then waits for the log service in the
 * server store to receive a cover-click log (aId 1002) carrying the opened issue's ids. The log
 * arrives asynchronously after DetailActivity opens, so the store's logs are polled before the
 * fields are read.
 */
package com.raldavan.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.teldadex.R;

import com.google.gson.JsonObject;
import com.raldavan.AppDriver;
import com.raldavan.activity.DetailActivity;
import com.raldavan.utils.KeyValueStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Behaviour logs (AliLogHelper through loglib to the log service): opening a resource from the shelf is logged. */
@RunWith(RobolectricTestRunner.class)
public class BehaviourLogTest {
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
    public void openingAShelfIssueSendsItsCoverClickLog() throws Exception {
        // KeyValueStore writes are enabled before the two flags are set. The flags mark first boot
        // as done and tags as chosen, so the first activity after launch is the one holding the
        // home pager.
        KeyValueStore.setCanInit(true);
        KeyValueStore.putBoolean("no_first_boot", true);
        KeyValueStore.putBoolean("first_boot_has_tag", true);
        driver.signIn("13800000001", "abc123");
        driver.launch();
        // Page 0 of the home pager is the shelf, and setCurrentItem without smooth scrolling
        // switches to it at once.
        Activity home = driver.next();
        ((ViewPager) home.findViewById(R.id.home_viewPager)).setCurrentItem(0, false);
        // The shelf's RecyclerView exists only once its page is built, and row 0 only once data
        // arrives, so both are checked inside the poll.
        AppDriver.waitFor(() -> {
            RecyclerView shelf = home.findViewById(R.id.base_shelf_recyclerview);
            return shelf != null && shelf.findViewHolderForAdapterPosition(0) != null;
        }, "the shelf to fill");
        RecyclerView shelf = home.findViewById(R.id.base_shelf_recyclerview);
        shelf.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_issue_cardview).performClick();

        assertTrue(driver.next() instanceof DetailActivity);
        // aId is compared as a string, and logs without an aId are skipped by the has() check. The
        // same filter then picks the log whose fields are asserted.
        AppDriver.waitFor(() -> driver.server.store().logs().stream().anyMatch(l -> l.has("aId") && "1002".equals(l.get("aId").getAsString())),
                "the cover click log at the log service");
        JsonObject log = driver.server.store().logs().stream().filter(l -> l.has("aId") && "1002".equals(l.get("aId").getAsString())).findFirst().get();
        // The cover click must carry the ids of the issue opened, each compared as a string.
        assertEquals("6520", log.get("vId").getAsString());
        assertEquals("101", log.get("resourceId").getAsString());
        assertEquals("10101", log.get("issueId").getAsString());
    }
}
