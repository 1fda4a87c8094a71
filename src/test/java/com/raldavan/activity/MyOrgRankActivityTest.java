package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.os.Looper;

import java.time.Duration;

import java.util.List;


import cn.com.teldadex.R;

import com.raldavan.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Me's reading ranking: the week's and the month's lists and the reader's own place, computed by the server from the members' reading records. */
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

    @Test
    public void theWeeksListIsOrderedByTimeReadAndEachPageHeadsWithTheReadersOwnFigure() throws Exception {
        Activity home = driver.home("13800000001", "abc123");
        AppDriver.selectTab(home, R.id.home_tabLayout, 2);
        AppDriver.tapText(home, home.getString(R.string.read_rank));
        Activity rank = driver.next();
        // this week reader four read 70 minutes, reader one 50; in 30 days reader one 110
        AppDriver.waitForText(rank, "50分钟");
        List<String> week = AppDriver.visibleTexts(rank);
        assertTrue(week.toString(), week.toString().contains("读者四号, 1小时10分钟, 读者一号, 50分钟"));
        assertEquals(List.of("读者一号", "50分钟"), week.subList(week.size() - 2, week.size()));
        assertFalse(week.toString(), week.contains("1小时50分钟"));

        AppDriver.tapText(rank, rank.getString(R.string.str_rank_month));
        // the pager scrolls on each frame the screen draws; Robolectric draws none, so the test runs the frames once the scroll's time is up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View pages = rank.findViewById(R.id.vp_rank);
        pages.computeScroll();
        pages.computeScroll();
        AppDriver.waitForText(rank, "1小时50分钟");
        List<String> month = AppDriver.visibleTexts(rank);
        assertEquals(List.of("读者一号", "1小时50分钟"), month.subList(month.size() - 2, month.size()));
        assertFalse(month.toString(), month.contains("50分钟"));
    }
}
