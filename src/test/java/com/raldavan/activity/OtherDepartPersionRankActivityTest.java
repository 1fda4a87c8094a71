/*
 * Starts the department personal ranking screen with only a rank type and checks it shows its
 * title, a failure toast and an empty list.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another department's personal ranking: without its department and season it reports the request failed. */
@RunWith(RobolectricTestRunner.class)
public class OtherDepartPersionRankActivityTest {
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
    public void rankWithoutDepartmentAndSeasonReportsFailure() throws Exception {
        // No department or season extras are given, so the screen has nothing valid to request.
        Activity rank = driver.start(new Intent(driver.app, OtherDepartPersionRankActivity.class).putExtra("rankType", 1));
        assertTrue(AppDriver.visibleTexts(rank).contains(rank.getString(R.string.app_score_depart_persion_ranking)));
        assertEquals(rank.getString(R.string.str_data_request_fail), AppDriver.toast());
        // The adapter stays empty after the failure instead of showing stale rows.
        assertEquals(0, ((RecyclerView) rank.findViewById(R.id.rlv_rank)).getAdapter().getItemCount());
    }
}
