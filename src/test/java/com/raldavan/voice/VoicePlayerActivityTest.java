/*
 * Plays a unit of magazine album 502 by tapping its row, then works the player from outside the
 * app's code. It uses the screen that the notification's content intent opens, the broadcasts the
 * notification's buttons send, and the audio-focus listener the player registered. Changes that
 * depend on asynchronous loading are polled with AppDriver.waitFor; those the tests expect at once
 * are read directly. The sleep timer is checked on Robolectric's paused main looper, whose clock
 * idleFor moves forward without real waiting.
 */
package com.raldavan.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.TextView;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.voice.notification.NotificationHelper;
import com.raldavan.voice.player.VoicePlayer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The player screen, opened from the notification of a playing unit: its controls, speed and sleep timer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VoicePlayerActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signIn("13800000001", "abc123");
        driver.audio(3_600_000);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Robolectric's NotificationManager shadow keeps posted notifications by ID, so this returns
     * the player's current one, or null if none is posted.
     */
    private Notification notification() {
        NotificationManager manager = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(NotificationHelper.PLAYER_NOTIFICATION_ID);
    }

    /** The unit the player holds, 0 for none. */
    private static int playing() {
        try {
            return VoicePlayer.getInstance().getCurrentAudio().getId();
        } catch (Exception e) {
            return 0;
        }
    }

    @Test
    public void controlsSpeedAndSleepTimerChangeThePlayer() throws Exception {
        VoiceScreens.play(driver, 1);
        // Inflates the notification's remote layout to read the title it shows for the unit at
        // position 1.
        TextView title = notification().contentView.apply(driver.app, null).findViewById(R.id.tv_music_title);
        assertEquals("城市的灯火", title.getText().toString());
        // The saved intent is what the notification's PendingIntent would launch, so the player
        // screen opens as a tap on the notification opens it.
        Activity player = driver.start(shadowOf(notification().contentIntent).getSavedIntent());

        // The first tap pauses at once; the second resumes, which can take a moment, so that state
        // is waited for.
        AppDriver.tap(player, R.id.tv_oper_play);
        assertFalse(VoicePlayer.getInstance().isPlaying());
        AppDriver.tap(player, R.id.tv_oper_play);
        AppDriver.waitFor(() -> VoicePlayer.getInstance().isPlaying(), "playing again");
        // Next from the first unit played gives 50203, and previous then brings back 50202, the
        // unit started at position 1.
        AppDriver.tap(player, R.id.tv_oper_next);
        AppDriver.waitFor(() -> playing() == 50203 && VoicePlayer.getInstance().isPlaying(), "the next unit");
        AppDriver.tap(player, R.id.tv_oper_pre);
        AppDriver.waitFor(() -> playing() == 50202 && VoicePlayer.getInstance().isPlaying(), "the previous unit");
        AppDriver.tap(player, R.id.tv_oper_next_15);
        // Checked as at least 15,000 and not equal to it, since playback keeps moving the position
        // after the jump.
        assertTrue(VoicePlayer.getInstance().getCurrentPosition() >= 15_000);

        AppDriver.tap(player, R.id.tv_player_voice_speed);
        assertTrue(VoiceScreens.tapText(AppDriver.dialog().getWindow().getDecorView(), "1.5倍"));
        assertEquals(1.5f, VoicePlayer.getInstance().getPlaybackSpeed(), 0.001f);

        AppDriver.tap(player, R.id.tv_player_clock);
        assertTrue(VoiceScreens.tapText(AppDriver.dialog().getWindow().getDecorView(), "30分钟"));
        // 29 simulated minutes keep the unit playing and 2 more, 31 in all, stop it, so the
        // 30-minute timer must fire in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertTrue(VoicePlayer.getInstance().isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(VoicePlayer.getInstance().isPlaying());
    }

    /** The system hands the notification button's broadcast to the receiver the manifest declares for it. */
    private void tapNotification(String action) throws Exception {
        // setPackage limits the query to this app's receivers. The test then calls the single
        // match's onReceive directly and idles the main looper, so the player's reaction has run
        // before the next check.
        Intent intent = new Intent(action).setPackage(driver.app.getPackageName());
        List<ResolveInfo> receivers = driver.app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(driver.app, intent);
        AppDriver.idle();
    }

    @Test
    public void notificationActionsChangeThePlayer() throws Exception {
        VoiceScreens.play(driver, 1);
        tapNotification("music_next");
        AppDriver.waitFor(() -> playing() == 50203 && VoicePlayer.getInstance().isPlaying(), "the next unit");
        tapNotification("music_pre");
        AppDriver.waitFor(() -> playing() == 50202 && VoicePlayer.getInstance().isPlaying(), "the previous unit");
        tapNotification("music_play_pause");
        assertFalse(VoicePlayer.getInstance().isPlaying());
        // Closing from the notification must also unbind the player service, not only stop the
        // sound.
        tapNotification("music_close");
        assertFalse(VoicePlayer.getInstance().isServiceBound());
    }

    @Test
    public void catalogueListsThePlaylistAndATappedUnitPlays() throws Exception {
        // Position 0 this time; the catalogue dialog lists the playlist, and tapping the unit
        // titled there must move playback to 50203.
        VoiceScreens.play(driver, 0);
        Activity player = driver.start(shadowOf(notification().contentIntent).getSavedIntent());
        AppDriver.tap(player, R.id.tv_player_catalog);
        assertTrue(VoiceScreens.tapText(AppDriver.dialog().getWindow().getDecorView(), "远方的山"));
        AppDriver.waitFor(() -> playing() == 50203 && VoicePlayer.getInstance().isPlaying(), "the tapped unit");
        // Dismisses the dialog through its close button, found by the app's own string.
        assertTrue(VoiceScreens.tapText(AppDriver.dialog().getWindow().getDecorView(), player.getString(R.string.app_close)));
    }

    @Test
    public void anotherAppsShortSoundLowersTheVolumeUntilItEnds() throws Exception {
        VoiceScreens.play(driver, 1);
        AudioManager audio = (AudioManager) driver.app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        // The listener is the one the player passed with its last audio focus request when
        // playback started.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // Another app's short sound that allows ducking: the music stream drops from 9 to 4 and
        // returns to 9 when focus comes back, and playback never stops.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(VoicePlayer.getInstance().isPlaying());
    }
}
