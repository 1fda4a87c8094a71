/*
 * Drives the app end to end: a signed-in user downloads the first unit of a magazine album. The
 * fake server is then stopped and the same row is tapped, so playback can only come from the saved
 * file. The final check reaches into the player through reflection. It compares the data source
 * that Robolectric's media player shadow was given with the downloaded file's path.
 */
package com.raldavan.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import cn.com.teldadex.R;

import com.jcodeing.kmedia.AndroidMediaPlayer;
import com.raldavan.AppDriver;
import com.raldavan.config.AppHelper;
import com.raldavan.voice.player.PlayService;
import com.raldavan.voice.player.VoicePlayer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** A unit downloaded from its album screen over OkHttp plays from the file with the server gone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VoiceDownloadTest {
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
    public void downloadedUnitPlaysOffline() throws Exception {
        driver.signIn("13800000001", "abc123");
        driver.audio(60_000);
        Activity screen = VoiceScreens.openMagazine(driver);
        View first = VoiceScreens.unitRow(screen, 0);
        first.findViewById(R.id.bt_download).performClick();
        AppDriver.idle();
        if (AppDriver.dialog() != null) { // not on Wi-Fi: the user goes on
            assertTrue(VoiceScreens.tapText(AppDriver.dialog().getWindow().getDecorView(), "继续"));
        }
        File file = new File(AppHelper.getAudioDir() + "1/101/1010150201/50201.wav");
        // Waiting for the exact full length, 44 + 3 * 8000 * 2 = 48,044 bytes, and not just for
        // the file to exist, makes sure the write has finished before the server goes away.
        AppDriver.waitFor(() -> file.length() == 44 + 3 * 8000 * 2, "the unit's WAV to download");

        // From here on every request to the server fails, so a play that succeeds must read the
        // local file.
        driver.server.stop();
        VoiceScreens.unitRow(screen, 0).performClick();
        AppDriver.waitFor(() -> VoicePlayer.getInstance().isPlaying(), "the downloaded unit to play");
        // playService is a private static field and mediaPlayer a private field, so reflection is
        // how the test sees which source the player opened.
        PlayService service = ReflectionHelpers.getStaticField(VoicePlayer.class, "playService");
        AndroidMediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(player.internalPlayer()).getDataSource());
    }
}
