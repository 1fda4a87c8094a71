package com.raldavan.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.teldadex.R;

import com.google.gson.JsonObject;
import com.raldavan.AppDriver;
import com.raldavan.activity.LibraryContentWebViewActivity;
import com.raldavan.dialog.TaskNoticeDialog;

import java.util.concurrent.TimeUnit;

import java.util.Collection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The read-time task: reading counts minutes through read/heartbeat and the task the server completes shows. */
@RunWith(RobolectricTestRunner.class)
public class ReadTimeTaskTest {
    private AppDriver driver;
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        driver = new AppDriver();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        driver.close();
    }

    @Test
    public void fiveMinutesOfReadingCompleteTheDailyTask() throws Exception {
        driver.signIn("13800000001", "abc123");
        // the library page a message links to (MessageDetailActivity's link)
        Bundle link = new Bundle();
        link.putString("library_url", driver.server.baseUrl() + "/files/popup_1.png");
        driver.start(new Intent(driver.app, LibraryContentWebViewActivity.class).putExtras(link));

        // the timer is set going on an io thread: the clock runs on once it waits on it
        AppDriver.waitFor(() -> !ReflectionHelpers.<Collection<?>>getField(clock, "queue").isEmpty(), "the reading timer");
        for (int minute = 1; minute <= 5; minute++) {
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            int seconds = minute * 60;
            AppDriver.waitFor(() -> readSeconds() == seconds, "heartbeat " + minute);
        }
        // the task notice shows (and closes itself 1.5 s later)
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TaskNoticeDialog, "the task notice");
        TextView task = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_task_name);
        assertEquals("每日阅读 5 分钟", task.getText().toString());
        assertEquals(300, readSeconds());
        // each heartbeat carries the time it was sent, in seconds
        long lastBeat = driver.server.store().userByPhone("13800000001", 86).getAsJsonObject("readStats").get("lastBeat").getAsLong();
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - lastBeat) < 600);
    }

    private int readSeconds() {
        synchronized (driver.server.store()) {
            JsonObject stats = driver.server.store().userByPhone("13800000001", 86).getAsJsonObject("readStats");
            return stats == null ? 0 : stats.get("seconds").getAsInt();
        }
    }
}
