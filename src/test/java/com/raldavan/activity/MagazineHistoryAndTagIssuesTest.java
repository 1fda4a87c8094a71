/*
 * Starts the detail page of one magazine issue, signed in, and waits until its tag is shown. From
 * there it follows two links. The past-years row opens a year list beside an issue grid, and
 * picking a year reloads the grid with that year's issues. The tag opens a list of only the
 * resources carrying that tag, and its refresh header must be cleared after the first page.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;

import com.ajguan.library.EasyRefreshLayout;
import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From a magazine issue's detail page: its past years and issues, and the resources of one of its tags. */
@RunWith(RobolectricTestRunner.class)
public class MagazineHistoryAndTagIssuesTest {
    private AppDriver driver;
    /**
     * Set in setUp and shared by both tests, each of which starts from this loaded detail page.
     */
    private Activity detail;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signIn("13800000001", "abc123");
        FusionField.loginType = FusionField.LOGINTYPE_PERSON;
        // Detail is started directly with the bundle DetailActivity builds for the issue. The tag
        // text is the signal that the detail data has arrived.
        detail = driver.start(new Intent(driver.app, DetailActivity.class).putExtras(DetailActivity.issueBundle(ResourceScreens.issue(driver, 1, "10102"))));
        AppDriver.waitForText(detail, "文摘 >");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void pastYearsListTheYearsAndEachYearsIssues() throws Exception {
        RecyclerView sections = detail.findViewById(R.id.rlv_details);
        // The past-years row is the third section (index 2), so the test waits until all three
        // rows are bound.
        AppDriver.waitFor(() -> sections.getChildCount() == 3, "the past-years row");
        sections.getChildAt(2).findViewById(R.id.tv_more).performClick();
        Activity history = driver.next();
        assertTrue(history instanceof MagazineHistoryActivity);
        android.widget.ListView years = history.findViewById(R.id.raldavan_listview);
        AppDriver.waitFor(() -> ResourceScreens.texts(years).containsAll(List.of("2024", "2023")), "the years");
        // The grid is wrapped in a pull-to-refresh view, and its adapter is reached through
        // getRefreshableView.
        GridView issues = ((com.raldavan.widget.PullToRefreshGridView) history.findViewById(R.id.raldavan_refresh_grid)).getRefreshableView();
        // On opening, 2024 is the selected year, and its issues fill the grid. There are three of
        // them.
        AppDriver.waitFor(() -> issues.getAdapter() != null && issues.getAdapter().getCount() == 3, "the three issues of 2024");

        ResourceScreens.tapText(history.findViewById(R.id.raldavan_listview), "2023");
        // Tapping 2023 reloads the same grid adapter, so the wait is on the count dropping to 2.
        AppDriver.waitFor(() -> issues.getAdapter().getCount() == 2, "the two issues of 2023");
        AppDriver.waitFor(() -> ResourceScreens.texts(issues).containsAll(List.of("2023年第12期", "2023年第11期")), "their names");
    }

    @Test
    public void tagListsTheResourcesThatCarryIt() throws Exception {
        ResourceScreens.tapText(detail.findViewById(R.id.tagsView), "文摘 >");
        Activity tag = driver.next();
        assertTrue(tag instanceof TagIssuesActivity);
        AppDriver.waitFor(() -> ResourceScreens.texts(tag.getWindow().getDecorView()).contains("星空下的文摘"), "the tagged resources");
        List<String> texts = ResourceScreens.texts(tag.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("文摘", "示例文摘", "星空下的文摘")));
        // The list must not include resources without the tag.
        assertTrue(!texts.contains("示例小说"));
        // the one page (21 rows) holds them all: its refresh header is gone, so it would not block load-more
        EasyRefreshLayout refresh = tag.findViewById(R.id.refresh);
        assertFalse("still refreshing after the first page", refresh.isRefreshing());
    }
}
