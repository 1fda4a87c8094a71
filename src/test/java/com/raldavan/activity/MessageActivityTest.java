/*
 * Signs in, lets Home's polling raise the unread flag, then opens the message list from Me.
 * Opening a notice must mark it read on the server and start its detail screen. Deleting it in
 * edit mode must remove it on the server and empty the list. Server state is read through the user
 * record found by phone number.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;

import com.google.gson.JsonObject;
import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Me's messages: Home's polling sets the unread flag; a notice opens its detail and is read, then deleted, on the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private JsonObject reader() {
        // Looks up the signed-in user's record by phone number and country code. The tests read
        // its read and deleted message lists.
        return driver.server.store().userByPhone("13800000001", 86);
    }

    @Test
    public void aNoticeIsReadThenDeletedOnTheServer() throws Exception {
        Activity home = driver.home("13800000001", "abc123");
        // The unread flag comes from Home's polling, so it is awaited before the message list is
        // opened.
        AppDriver.waitFor(FusionField::getNewMessageFlag, "the unread flag from Home's polling");
        AppDriver.selectTab(home, R.id.home_tabLayout, 2);
        AppDriver.tapText(home, home.getString(R.string.my_msg));
        Activity messages = driver.next();
        AppDriver.waitForText(messages, "本周推荐");

        AppDriver.tapText(messages, "本周推荐");
        // getNextStartedActivity only returns the started intent. The test checks its target, then
        // starts it itself to inspect the detail screen.
        Intent detail = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Opening the notice reports its id, 2, as read. The server list must hold exactly that
        // id.
        AppDriver.waitFor(() -> reader().has("readMessages") && reader().get("readMessages").toString().equals("[2]"), "the notice read on the server");
        Activity shown = driver.start(detail);
        // The failure message lists the visible texts. The detail must show a date beginning with
        // the expected day.
        assertTrue(AppDriver.visibleTexts(shown).toString(), AppDriver.visibleTexts(shown).stream().anyMatch(t -> t.startsWith("2024-05-06")));

        // The title bar's right view switches the list into edit mode, so the next tap selects the
        // notice instead of opening it.
        messages.getWindow().getDecorView().findViewWithTag("rightView").performClick();
        AppDriver.idle();
        AppDriver.tapText(messages, "本周推荐");
        AppDriver.tap(messages, R.id.tv_message_delete);
        AppDriver.waitFor(() -> reader().has("deletedMessages") && reader().get("deletedMessages").toString().equals("[2]"), "the notice deleted on the server");
        RecyclerView list = messages.findViewById(R.id.rv_message);
        // After the server confirms the deletion, the list adapter holds no items.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
