/*
 * Plays the single unit of album 504, jumps 15 seconds, listens about a second of real time and
 * pauses. It then checks the fake server twice: the position record returned for the album, and
 * the log store for a listen report tied to the pause. A second AppDriver.audio call stands for a
 * new start of the app. After it, opening the album and tapping the row must resume from the saved
 * position.
 */
package com.raldavan.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import cn.com.teldadex.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;
import com.raldavan.voice.notification.NotificationHelper;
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

/** A paused unit's position and the time listened reach the server; the album opened again after a new start resumes there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VoiceRecordTest {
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
    public void pausedPositionIsSavedAndResumedAndTheListenTimeReported() throws Exception {
        driver.signIn("13800000001", "abc123");
        driver.audio(3_600_000);
        VoiceScreens.unitRow(VoiceScreens.openMagazine(driver, 504, 1), 0).performClick();
        AppDriver.waitFor(() -> VoicePlayer.getInstance().isPlaying(), "the unit to play");
        NotificationManager manager = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Activity player = driver.start(shadowOf(shadowOf(manager).getNotification(NotificationHelper.PLAYER_NOTIFICATION_ID).contentIntent).getSavedIntent());
        AppDriver.tap(player, R.id.tv_oper_next_15);
        // This is real time, not looper time, so the listen report carries a duration of at least
        // one second.
        Thread.sleep(1_100); // listening
        AppDriver.tap(player, R.id.tv_oper_play);
        long paused = VoicePlayer.getInstance().getCurrentPosition();
        assertTrue(paused >= 15_000);

        String url = driver.server.baseUrl() + "/uc/readPositionRecord2?token=" + FusionField.getUserToken() + "&resourceType=9&resourceId=504&issueId=504";
        // The record is posted asynchronously, so the query is repeated until the unit ID appears
        // in the reply.
        AppDriver.waitFor(() -> read(url).contains("50401"), "the position on the server");
        JsonObject record = JsonParser.parseString(read(url)).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        // The server keeps whole seconds rounded up: a pause at 16,250 ms is stored as 17.
        assertEquals((long) Math.ceil(paused / 1000.0), record.get("duration").getAsLong());
        // Matches a log for vId 6006 and unit 50401 whose remark holds action 4 with a duration
        // starting with a digit from 1 to 9, that is, a nonzero number of seconds.
        AppDriver.waitFor(() -> driver.server.store().logs().stream().anyMatch(l -> "6006".equals(l.get("vId").getAsString())
                && "50401".equals(l.get("detailId").getAsString()) && l.get("remark").getAsString().matches(".*\"action\":4,\"duration\":[1-9].*")),
                "the time listened reported with the pause");

        driver.audio(3_600_000); // a new start of the app: a new player, nothing played yet
        VoiceScreens.unitRow(VoiceScreens.openMagazine(driver, 504, 1), 0).performClick();
        AppDriver.waitFor(() -> VoicePlayer.getInstance().isPlaying(), "the unit to play again");
        // The stored seconds times 1000 is the lower bound, so resuming earlier than the record,
        // for example at 0, fails.
        assertTrue(VoicePlayer.getInstance().getCurrentPosition() >= record.get("duration").getAsLong() * 1000);
    }

    /**
     * Any failure gives an empty string, which never contains 50401, so waitFor keeps polling
     * instead of failing on a first refused request.
     */
    private static String read(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
