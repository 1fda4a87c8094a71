package com.raldavan.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.teldadex.crashlib.CrashProvider;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import report.Reporter;

/** Crash reports: CrashProvider starts the report SDK; a thread's uncaught exception is stored and handed on at the next start. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        Reporter.posted.clear();
    }

    @Test
    public void uncaughtExceptionIsStoredAndReportedOnTheNextStart() throws Exception {
        // a handler an earlier test's crash SDK left would end the test JVM
        Thread.setDefaultUncaughtExceptionHandler(null);
        // the system creates the manifest's providers as the process starts
        Robolectric.setupContentProvider(CrashProvider.class, "com.raldavan.baoyuan.crashprovider");
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("page decode failed");
        }, "reader-worker");
        worker.start();
        worker.join();
        File[] stored = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "crash_reports").listFiles();
        assertEquals(1, stored.length);

        // next start
        Robolectric.setupContentProvider(CrashProvider.class, "com.raldavan.baoyuan.crashprovider");
        assertEquals(1, Reporter.posted.size());
        String report = (String) Reporter.posted.get(0);
        assertTrue(report.contains("thread reader-worker"));
        assertTrue(report.contains("IllegalStateException: page decode failed"));
        assertTrue(report.contains("YOUR_CRASH_APP_ID 1.0.0_mg (100)"));
        assertEquals(0, stored[0].getParentFile().listFiles().length);
    }
}
