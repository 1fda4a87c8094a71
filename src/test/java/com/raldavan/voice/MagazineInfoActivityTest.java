/*
 * Signs in and opens a voice magazine through VoiceScreens, which reaches it from the shelf. It
 * checks that the second unit row shows its title from the server. It then taps that row and waits
 * until the shared VoicePlayer singleton plays that unit's audio. The assertions read
 * VoicePlayer's state, not the screen, so they check what was actually handed to the player.
 */
package com.raldavan.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.voice.player.VoicePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A voice magazine opened from the shelf lists its units from the server; tapping one plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MagazineInfoActivityTest {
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
    public void unitsListAndTheTappedOnePlays() throws Exception {
        driver.signIn("13800000001", "abc123");
        driver.audio(60_000);
        Activity screen = VoiceScreens.openMagazine(driver);
        // Row index 1 is the second unit. Its title here and its audio id 50202 below identify it.
        View second = VoiceScreens.unitRow(screen, 1);
        assertEquals("城市的灯火", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());

        second.performClick();
        // Playback starts asynchronously after the click, so isPlaying is polled.
        AppDriver.waitFor(() -> VoicePlayer.getInstance().isPlaying(), "the unit to play");
        assertEquals(50202, VoicePlayer.getInstance().getCurrentAudio().getId());
    }
}
