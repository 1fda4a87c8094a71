/*
 * Opens Me's reading data screen from Home's Me tab and checks the totals and the seven-column
 * weekly chart. The expected values come from the server's reading records for this user.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;

import java.time.LocalDate;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Me's reading data: totals and the week's column chart from the user's reading records on the server. */
@RunWith(RobolectricTestRunner.class)
public class MyReadDataActivityTest {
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
    public void theChartShowsTheMinutesReadThisWeek() throws Exception {
        Activity home = driver.home("13800000001", "abc123");
        AppDriver.selectTab(home, R.id.home_tabLayout, 2);
        AppDriver.tapText(home, home.getString(R.string.read_statistics));
        Activity data = driver.next();
        // The screen fills its values from an asynchronous request, so the test waits for text
        // before reading it.
        AppDriver.waitFor(() -> ((TextView) data.findViewById(R.id.tv_all_count_value)).getText().length() > 0, "the reading data");
        // 20 minutes today, 30 two days ago, 60 twenty days ago
        assertEquals("3", ((TextView) data.findViewById(R.id.tv_all_count_value)).getText().toString());
        assertEquals("110", ((TextView) data.findViewById(R.id.tv_study_duration_value)).getText().toString());
        ColumnChartData chart = ((ColumnChartView) data.findViewById(R.id.colum_chart)).getColumnChartData();
        assertEquals(7, chart.getColumns().size());
        // Builds the MM/dd label of the day two days back; on 5 March it is "03/03".
        String twoDaysAgo = String.format("%02d/%02d", LocalDate.now().minusDays(2).getMonthValue(), LocalDate.now().minusDays(2).getDayOfMonth());
        // Starts at -1, so the assertion fails if no column carries that label.
        int minutes = -1;
        for (int i = 0; i < 7; i++) {
            if (new String(chart.getAxisXBottom().getValues().get(i).getLabelAsChars()).equals(twoDaysAgo)) {
                Column column = chart.getColumns().get(i);
                minutes = (int) column.getValues().get(0).getValue();
            }
        }
        assertEquals(30, minutes);
    }
}
