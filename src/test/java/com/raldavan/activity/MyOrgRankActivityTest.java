package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Me's reading ranking: week and month places computed by the server from the members' reading records. */
@RunWith(RobolectricTestRunner.class)
public class MyOrgRankActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private static View page(Activity rank, int position) {
        return ((FragmentActivity) rank).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_rank + ":" + position).getView();
    }

    /** The medal a page shows for the user's place (1 to 3), or 0 while it shows none. */
    private static int medal(Activity rank, int position) {
        View page = page(rank, position);
        ImageView medal = page == null ? null : page.findViewById(R.id.iv_rank);
        return medal == null || medal.getVisibility() != View.VISIBLE || medal.getDrawable() == null ? 0
                : shadowOf(medal.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void secondThisWeekFirstThisMonth() throws Exception {
        Activity home = driver.home("13800000001", "abc123");
        AppDriver.selectTab(home, R.id.home_tabLayout, 2);
        AppDriver.tapText(home, home.getString(R.string.read_rank));
        Activity rank = driver.next();
        // reader four read 70 minutes yesterday; reader one 50 minutes this week and 110 this month
        AppDriver.waitFor(() -> medal(rank, 0) != 0, "the week's place");
        assertEquals(R.drawable.icon_rank_two, medal(rank, 0));
        assertTrue(AppDriver.visibleTexts(rank).contains("读者四号"));
        ((ViewPager) rank.findViewById(R.id.vp_rank)).setCurrentItem(1, false);
        AppDriver.waitFor(() -> medal(rank, 1) != 0, "the month's place");
        assertEquals(R.drawable.icon_rank_one, medal(rank, 1));
    }
}
