package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;
import com.raldavan.model.IssueInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The newspaper reader, opened with the bundle the shelf and search build: articles of each column, turned and restored. */
@RunWith(RobolectricTestRunner.class)
public class PaperReaderSimpleActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private Activity open(IssueInfo issue) throws Exception {
        return driver.start(new Intent(driver.app, PaperReaderSimpleActivity.class)
                .putExtras(PaperReaderSimpleActivity.createArguments(issue)));
    }

    private static String readIndex(Activity reader) {
        return ((TextView) reader.findViewById(R.id.tv_read_index)).getText().toString();
    }

    @Test
    public void articlesShowAndTurnAndTheArticleIsRestored() throws Exception {
        driver.signIn("13800000001", "abc123");
        FusionField.loginType = FusionField.LOGINTYPE_PERSON;
        IssueInfo paper = driver.issue(2, "20101");
        Activity reader = open(paper);
        AppDriver.waitFor(() -> "要闻1/2".equals(readIndex(reader)), "the first column's articles");
        AppDriver.waitForText(reader, "城市新公园开放");

        ViewPager pager = reader.findViewById(R.id.paper_reader_viewpager);
        pager.setCurrentItem(1);
        AppDriver.idle();
        assertEquals("要闻2/2", readIndex(reader));
        AppDriver.waitForText(reader, "地铁新线试运行");

        driver.back(reader);
        Activity again = open(paper);
        // the second open reads the cached column, posted half a second later
        AppDriver.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "要闻2/2".equals(readIndex(again));
        }, "the saved article on the next open, not " + readIndex(again));
        AppDriver.waitFor(() -> "要闻2/2".equals(readIndex(again)), "the saved article on the next open");
    }

    @Test
    public void settingsPopupSetsTheArticleFontSizeAndBackground() throws Exception {
        driver.signIn("13800000001", "abc123");
        FusionField.loginType = FusionField.LOGINTYPE_PERSON;
        Activity reader = open(driver.issue(2, "20101"));
        AppDriver.waitForText(reader, "城市新公园开放");
        TextView text = reader.findViewById(R.id.paper_reader_content);
        float before = text.getTextSize();

        AppDriver.tap(reader, R.id.item_reader_bottom_setting_container);
        View popup = org.robolectric.Shadows.shadowOf(driver.app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.item_reader_setting_aa_fontsize_add).performClick();
        popup.findViewById(R.id.item_reader_setting_bg_green_iv).performClick();
        AppDriver.idle();

        assertTrue(text.getTextSize() > before);
        assertEquals(reader.getResources().getColor(R.color.mg_reader_setting_fg_green), text.getCurrentTextColor());
    }
}
