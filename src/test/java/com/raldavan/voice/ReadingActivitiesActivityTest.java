/*
 * Opens a reading activity's album through the store page bridge with a JSON argument. It checks
 * the screen type, the single reading listed, and the album and reading titles. It then taps the
 * reading's play icon and waits for the shared VoicePlayer to play that reading's audio.
 */
package com.raldavan.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.voice.activity.ReadingActivitiesActivity;
import com.raldavan.voice.player.VoicePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A reading activity's album, opened by the store page's bridge: the album and its readings from the server, a reading plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReadingActivitiesActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
        // Set in setUp, so it is already in place before the bridge opens the album.
        driver.audio(60_000);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void readingsListAndOnePlays() throws Exception {
        // The argument's m_issue value is itself a JSON string, hence the double escaping.
        // album_type 6 with id 506 must route to ReadingActivitiesActivity.
        Activity screen = VoiceScreens.bridge(driver, "{\"m_issue\":\"{\\\"album_type\\\":6,\\\"id\\\":506}\"}");
        assertTrue(screen instanceof ReadingActivitiesActivity);
        RecyclerView readings = screen.findViewById(R.id.rlv_news);
        // The adapter is set only once the album loads, so it is null-checked before its count is
        // compared with 1.
        AppDriver.waitFor(() -> readings.getAdapter() != null && readings.getAdapter().getItemCount() == 1, "the reading");
        AppDriver.waitForText(screen, "示例读书活动");
        assertTrue(AppDriver.visibleTexts(screen).contains("朗读：静夜思"));

        // The play-status icon on row 0 starts that reading, and its audio id must be 50601.
        readings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_play_status).performClick();
        AppDriver.waitFor(() -> VoicePlayer.getInstance().isPlaying(), "the reading to play");
        assertEquals(50601, VoicePlayer.getInstance().getCurrentAudio().getId());
    }
}
