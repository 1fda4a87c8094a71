/*
 * Signs in through AppDriver, opens the preference screen from the home tab at index 2, and taps a
 * tag there. It then checks the tag in the user's record in the server store. Finally it opens the
 * screen a second time and expects that one tag to come back. The server store is the state both
 * halves share, so the second visit can only show the tag the first one saved.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Me's reading preferences: a tag picked from all tags is stored on the server and read back. */
@RunWith(RobolectricTestRunner.class)
public class UserTagActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        // Each test builds its own driver and closes it in tearDown, so nothing from one test's
        // driver reaches the next.
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void aPickedTagIsStoredAndReadBack() throws Exception {
        Activity home = driver.home("13800000001", "abc123");
        AppDriver.selectTab(home, R.id.home_tabLayout, 2);
        AppDriver.tapText(home, home.getString(R.string.my_preference));
        Activity tags = driver.next();
        AppDriver.waitForText(tags, "历史");
        AppDriver.tapText(tags, "历史");
        // The save after the tap is asynchronous, so the test polls. The stored cktagIds must read
        // exactly "[2]" as JSON text, so the list must hold that one id and no other.
        AppDriver.waitFor(() -> driver.server.store().userByPhone("13800000001", 86).get("cktagIds").toString().equals("[2]"), "the tag stored");

        AppDriver.tapText(home, home.getString(R.string.my_preference));
        Activity again = driver.next();
        // The reopened screen must list exactly one tag, which can only be the one stored above.
        AppDriver.waitFor(() -> ((RecyclerView) again.findViewById(R.id.rl_tag)).getAdapter().getItemCount() == 1, "the stored tag read back");
        assertTrue(AppDriver.visibleTexts(again).contains("历史"));
    }
}
