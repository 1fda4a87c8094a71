/*
 * Builds the message a web page sends to the bridge: it fetches album 501's unit list straight
 * from the fake server and wraps it with the second unit as the one to play. It then checks that
 * the opened list screen starts that unit and switches when another row's title is tapped.
 */
package com.raldavan.voice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.raldavan.AppDriver;
import com.raldavan.voice.activity.VoiceListActivity;
import com.raldavan.voice.player.VoicePlayer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A page's list of units, handed over by the bridge ("sxt"): the screen plays the unit the page names; a tapped row plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VoiceListActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
        driver.audio(60_000);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Returns 0 while there is no player or no current unit, so the waitFor conditions below can
     * be polled before playback starts without throwing.
     */
    private static int playing() {
        try {
            return VoicePlayer.getInstance().getCurrentAudio().getId();
        } catch (Exception e) {
            return 0;
        }
    }

    @Test
    public void thePagesUnitPlaysAndATappedRowPlays() throws Exception {
        JsonArray units;
        try (InputStream in = new URL(driver.server.baseUrl() + "/voice/album/units?album_id=501").openStream()) {
            units = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list");
        }
        JsonObject play = new JsonObject();
        play.addProperty("type", "sxt");
        play.addProperty("id", 501);
        // Index 1 is the second unit of the list, which is why the screen must start 50102.
        play.add("info", units.get(1));
        play.add("list", units);
        JsonObject message = new JsonObject();
        // The inner object goes in as a string, so the bridge receives JSON encoded inside JSON.
        message.addProperty("play", play.toString());

        Activity screen = VoiceScreens.bridge(driver, message.toString());
        assertTrue(screen instanceof VoiceListActivity);
        AppDriver.waitFor(() -> playing() == 50102 && VoicePlayer.getInstance().isPlaying(), "the unit the page names");
        // The tapped title belongs to a different row, so playback must move from 50102 to 50103.
        AppDriver.tapText(screen, "第三章 归来");
        AppDriver.waitFor(() -> playing() == 50103 && VoicePlayer.getInstance().isPlaying(), "the tapped unit");
    }
}
