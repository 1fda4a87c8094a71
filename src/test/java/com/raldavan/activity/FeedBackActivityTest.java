/*
 * Drives the app from Home's third tab to the feedback screen and presses the title bar's
 * right-hand view twice: once with nothing typed, then with content, phone and email filled in. It
 * checks the toast each time. The last check reads the first feedback record in the server's
 * store, so it expects this driver's store to hold no earlier feedback.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Me's feedback: an empty one is refused on the screen, a filled one is stored by the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    /**
     * A new driver is built before each test and closed after it.
     */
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
    public void emptyFeedbackIsRefusedAndFilledFeedbackStored() throws Exception {
        Activity home = driver.home("13800000001", "abc123");
        // Index 2 counts from zero and selects the Me tab, which holds the feedback entry.
        AppDriver.selectTab(home, R.id.home_tabLayout, 2);
        AppDriver.tap(home, R.id.my_feedback);
        Activity feedback = driver.next();
        // The submit control is found by its view tag, not an id. Pressed before any typing, it
        // must only raise the empty-input toast.
        feedback.getWindow().getDecorView().findViewWithTag("rightView").performClick();
        assertEquals(feedback.getString(R.string.str_commit_error_empty), AppDriver.toast());

        AppDriver.type(feedback, R.id.feedback_et_content, "希望增加夜间模式");
        AppDriver.type(feedback, R.id.feedback_et_phone, "13800000001");
        AppDriver.type(feedback, R.id.feedback_et_email, "reader1@example.com");
        feedback.getWindow().getDecorView().findViewWithTag("rightView").performClick();
        // The success toast comes only after the server answers, so the test polls for it instead
        // of asserting at once.
        AppDriver.waitFor(() -> feedback.getString(R.string.feedback_notice_commit_success).equals(AppDriver.toast()), "the success message");
        assertEquals("希望增加夜间模式", driver.server.store().feedback().get(0).get("content").getAsString());
    }
}
