/*
 * Launches straight into Home by setting both first-boot flags and signing in. It then checks two
 * things: the Me tab's badge is hidden when there is no unread message, and the first shelf list
 * fills with exactly one item whose title is visible. The shelf lookup is repeated inside the wait
 * because the page's views may not exist until the pager builds them.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.utils.KeyValueStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home's tabs, filled from the server: the shelf lists what the signed-in user collected. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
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
    public void shelfListsTheUsersCollectedIssues() throws Exception {
        // With no_first_boot and first_boot_has_tag both set, the launch skips the first-run and
        // tag screens, so the next activity is Home.
        KeyValueStore.setCanInit(true);
        KeyValueStore.putBoolean("no_first_boot", true);
        KeyValueStore.putBoolean("first_boot_has_tag", true);
        driver.signIn("13800000001", "abc123");
        driver.launch();
        Activity home = driver.next();
        assertTrue(home instanceof HomeActivity);
        // no unread message: the Me tab shows no badge
        TabLayout bar = home.findViewById(R.id.home_tabLayout);
        // The Me tab is the last one, at getTabCount() - 1. Its badge is read as child 1 of the
        // icon's parent layout.
        View meIcon = bar.getTabAt(bar.getTabCount() - 1).getCustomView().findViewById(R.id.item_home_update);
        assertFalse(((ViewGroup) meIcon.getParent()).getChildAt(1).isShown());
        ViewPager tabs = home.findViewById(R.id.home_viewPager);
        // Passing false turns off the paging animation, so the switch takes effect without waiting
        // for it.
        tabs.setCurrentItem(0, false);

        // the first shelf (collected magazines) holds the one magazine issue the user collected on the server
        AppDriver.waitFor(() -> {
            // The view is looked up again on every poll, because the shelf may be absent or have
            // no adapter until its page is built.
            RecyclerView shelf = home.findViewById(R.id.base_shelf_recyclerview);
            return shelf != null && shelf.getAdapter() != null && shelf.getAdapter().getItemCount() > 0;
        }, "the shelf to fill");
        RecyclerView shelf = home.findViewById(R.id.base_shelf_recyclerview);
        assertEquals(1, shelf.getAdapter().getItemCount());
        assertTrue(AppDriver.visibleTexts(home).contains("示例文摘"));
    }
}
