/*
 * Robolectric tests of the two recommendation screens, each run for a user signed in through
 * AppDriver in setUp, with FusionField's login type then set to a person's login and the driver
 * closed after each test. One test waits until the book recommendation screen's view tree holds
 * both module headings. The other opens the card flow with a bundle from
 * FlowRecommendActivity.newBundle, waits for the first card's texts, then taps the like control
 * twice and checks the like state that FusionField records for resource 10201.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.BookRecommendActivity;
import com.raldavan.config.FusionField;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recommendation modules (BookRecommendActivity) and the card flow (FlowRecommendActivity). */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signIn("13800000001", "abc123");
        // Set after signIn, so whatever signIn left in loginType is replaced by the person login
        // type before any screen starts.
        FusionField.loginType = FusionField.LOGINTYPE_PERSON;
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void bookRecommendShowsItsModules() throws Exception {
        Activity recommend = driver.start(new Intent(driver.app, BookRecommendActivity.class));
        // the newest resources, then what may be liked: tags of the resources not yet on the shelf
        AppDriver.waitFor(() -> ResourceScreens.texts(recommend.getWindow().getDecorView()).containsAll(List.of("最新上架", "猜你喜欢")), "the modules");
    }

    @Test
    public void flowShowsTheUnshelvedResourcesAndLikeToggles() throws Exception {
        Activity flow = driver.start(new Intent(driver.app, FlowRecommendActivity.class).putExtras(FlowRecommendActivity.newBundle(null, 6)));
        // the newest resources not on the user's shelf, as cards
        AppDriver.waitFor(() -> ResourceScreens.texts(flow.getWindow().getDecorView()).containsAll(List.of("书名：示例科学", "分类：科学技术", "类型：图片版")), "the first card");
        // The first tap records 1 and the second records -1 rather than clearing the entry, so an
        // unlike is kept as its own state.
        AppDriver.tap(flow, R.id.tv_like);
        assertEquals(1, FusionField.getResLike(10201));
        AppDriver.tap(flow, R.id.tv_like);
        assertEquals(-1, FusionField.getResLike(10201));
    }
}
