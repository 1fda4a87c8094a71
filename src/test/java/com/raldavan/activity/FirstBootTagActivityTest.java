/*
 * Marks the app as past its first boot but with no tags chosen, signs in and launches, and expects
 * the tag-picking screen first. It waits for at least two tags from the server, taps the first two
 * and presses enter. It then checks that Home follows and that the store holds exactly two picked
 * tags for the user in the cktag array.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;

import com.google.gson.JsonObject;
import com.raldavan.AppDriver;
import com.raldavan.utils.KeyValueStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** First run of a signed-in user: the interest tags come from the server and the picked ones are stored there. */
@RunWith(RobolectricTestRunner.class)
public class FirstBootTagActivityTest {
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
    public void pickedTagsAreStoredOnTheServer() throws Exception {
        // Unlike HomeActivityTest, first_boot_has_tag is left unset. That is what sends the launch
        // to the tag screen instead of Home.
        KeyValueStore.setCanInit(true);
        KeyValueStore.putBoolean("no_first_boot", true);
        driver.signIn("13800000001", "abc123");
        driver.launch();
        Activity tags = driver.next();
        assertTrue(tags instanceof FirstBootTagActivity);
        RecyclerView list = tags.findViewById(R.id.rlv_tag);
        // The wait is on laid-out child views, not adapter size, so getChildAt(0) and
        // getChildAt(1) below are not null.
        AppDriver.waitFor(() -> list.getChildCount() >= 2, "the tags");
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        tags.findViewById(R.id.tv_enter).performClick();

        assertTrue(driver.next() instanceof HomeActivity);
        JsonObject user = driver.server.store().userByPhone("13800000001", 86);
        // The count must equal the two rows tapped above.
        assertEquals(2, driver.server.store().userTags(user).getAsJsonArray("cktag").size());
    }
}
