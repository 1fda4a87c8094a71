/*
 * Reads a video magazine list directly from the service and starts the details screen with the
 * first magazine as its arguments. It checks that the issue titles arrive from the server. It then
 * taps play on the first issue's row and checks that the player screen opened with that issue's
 * file URL and title. The VideoModel built by the service call is the only link between the two
 * halves, so the magazine must come from the same server the app talks to.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.model.VideoModel;
import com.raldavan.widget.CustomJzvdStd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A video magazine's issues from the server, and the player one of them opens. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsActivityTest {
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
    public void magazineListsItsIssuesAndPlaysOne() throws Exception {
        // The service is read synchronously with toBlocking().first() because the intent needs a
        // real VideoModel before the activity starts. The first entry of the list fetched with the
        // arguments 1 and 20 is the magazine whose issues the assertions below expect.
        VideoModel magazine = RetrofitManager.getService()
                .getVideoList("ThirdResource.xuekeMagazineList", "22740", 1, 20).toBlocking().first().data.get(0);
        Activity details = driver.start(new Intent(driver.app, VideoDetailsActivity.class)
                .putExtras(VideoDetailsActivity.newArguments(magazine)));
        // Waiting for the second issue's title means the list has loaded, so the immediate checks
        // on the magazine title and the first issue don't race it.
        AppDriver.waitForText(details, "第2讲 光的折射");
        assertTrue(AppDriver.visibleTexts(details).contains("示例学刊视频"));
        assertTrue(AppDriver.visibleTexts(details).contains("第1讲 水的三态"));

        RecyclerView list = details.findViewById(R.id.rl_video_list);
        // Row 0 is the first issue, so the player must receive that issue's file, xueke_1.avi.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_video_play).performClick();
        Activity player = driver.next();
        assertTrue(player instanceof VideoPlayActivity);
        CustomJzvdStd video = player.findViewById(R.id.videoplayer);
        // The whole URL string is compared, so the player must be given the server's base URL
        // joined with the file path.
        assertEquals(driver.server.baseUrl() + "/files/video/xueke_1.avi", video.jzDataSource.getCurrentUrl().toString());
        assertTrue(AppDriver.visibleTexts(player).contains("第1讲 水的三态"));
    }
}
