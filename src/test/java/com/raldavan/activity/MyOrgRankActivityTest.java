package com.raldavan.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;


import cn.com.teldadex.R;

import com.raldavan.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Me's reading ranking: the week's list computed by the server from the members' reading records. */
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
    public void theWeeksListIsOrderedByTimeRead() throws Exception {
        Activity home = driver.home("13800000001", "abc123");
        AppDriver.selectTab(home, R.id.home_tabLayout, 2);
        AppDriver.tapText(home, home.getString(R.string.read_rank));
        Activity rank = driver.next();
        // this week reader four read 70 minutes, reader one 50
        AppDriver.waitForText(rank, "50分钟");
        String texts = AppDriver.visibleTexts(rank).toString();
        assertTrue(texts, texts.contains("读者四号, 1小时10分钟, 读者一号, 50分钟"));
    }
}
