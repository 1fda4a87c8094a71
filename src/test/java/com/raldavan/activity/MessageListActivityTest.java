/*
 * Inserts one message straight into the device database, then opens the older message list. It
 * checks that the message is listed and that clicking it starts the detail screen with that
 * message as a parcelable extra.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.db.MessageDao;
import com.raldavan.model.MessageModel;
import com.raldavan.widget.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older message list: the messages stored on the device, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {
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
    public void storedMessageIsListedAndOpens() throws Exception {
        MessageModel message = new MessageModel();
        message.id = 9001;
        message.title = "新刊上架通知";
        message.content = "本周新上架三本杂志。";
        // A Unix timestamp in seconds, stored as a string.
        message.creatTime = "1714521600";
        // The row is written before the activity starts, so the list's first load from the
        // database includes it.
        MessageDao.getInstance().insertMessage(message);

        Activity list = driver.start(new Intent(driver.app, MessageListActivity.class));
        AppDriver.waitForText(list, "新刊上架通知");
        GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.messagelist_listview)).getRefreshableView();
        // Goes through the grid's item click handling for position 0, the only stored message, as
        // a tap would.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity detail = driver.next();
        assertTrue(detail instanceof MessageDetailActivity);
        // The detail receives the whole message as a parcelable extra, so its title round-trips
        // unchanged.
        assertEquals("新刊上架通知", ((MessageModel) detail.getIntent().getParcelableExtra(MessageDetailActivity.EXTRA_MESSAGE_ITEM)).title);
    }
}
