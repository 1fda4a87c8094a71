/*
 * Two tests of voice downloads. The first finishes a download, drops the record singletons and the
 * app's database session, finds the unit on the download screen and deletes it. The second
 * throttles the server, pauses a running download, checks that the file stops growing, then
 * resumes it and compares the file byte for byte with the served audio. downloadFirstUnit starts a
 * download from the magazine screen. openDownloads reaches VoiceDownloadSecActivity through Home's
 * shelf, and each test calls the former before the latter.
 */
package com.raldavan.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.teldadex.R;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.raldavan.AppDriver;
import com.raldavan.config.AppHelper;
import com.raldavan.model.voice.DaoMaster;
import com.raldavan.voice.activity.VoiceDownloadSecActivity;
import com.raldavan.voice.manager.DownloadRecordManager;
import com.raldavan.voice.manager.VoiceDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The shelf's download tab opens an album's downloads; the downloaded unit is listed, still after a new start, and removed from there; a running download is listed on the downloading tab with its progress, paused and resumed there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VoiceDownloadSecActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Home's shelf, its download section, its listen tab, the album tapped: the download screen. */
    private Activity openDownloads() throws Exception {
        Activity home = driver.home("13800000001", "abc123");
        ((ViewPager) home.findViewById(R.id.home_viewPager)).setCurrentItem(0, false);
        AppDriver.waitFor(() -> home.findViewById(R.id.bookshelf_pager) != null, "the shelf");
        ViewPager sections = home.findViewById(R.id.bookshelf_pager);
        // Section index 3 of the shelf pager is the download section. After idle, instantiateItem
        // at the same position hands back the fragment the adapter already holds, so its view can
        // be searched.
        sections.setCurrentItem(3, false);
        AppDriver.idle();
        View section = ((Fragment) sections.getAdapter().instantiateItem(sections, 3)).getView();
        // The libraries pager sits somewhere inside the section's view tree, so it is found by
        // walking the tree.
        listenTabs(section); // each section has its libraries' pager
        // tapText is retried until the album's title is found and tapped, because the listen tab's
        // list fills only after its data loads.
        AppDriver.waitFor(() -> VoiceScreens.tapText(section, "示例文摘"), "the album on the download section's listen tab");
        Activity downloads = driver.next();
        assertEquals(VoiceDownloadSecActivity.class, downloads.getClass());
        return downloads;
    }

    /**
     * Walks the view tree depth first and moves each libraries pager that has an adapter to its
     * last page, the listen tab. Pagers without an adapter yet are left alone, and every child
     * group is still searched.
     */
    private static void listenTabs(View view) {
        if (view.getId() == R.id.bookshelf_res_viewpager && ((ViewPager) view).getAdapter() != null) {
            ((ViewPager) view).setCurrentItem(((ViewPager) view).getAdapter().getCount() - 1, false);
            AppDriver.idle();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listenTabs(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Signs in and taps the download button of the magazine's first unit (on to the dialog that asks off Wi-Fi); its file. */
    private File downloadFirstUnit() throws Exception {
        driver.signIn("13800000001", "abc123");
        driver.audio(60_000);
        Activity album = VoiceScreens.openMagazine(driver);
        VoiceScreens.unitRow(album, 0).findViewById(R.id.bt_download).performClick();
        AppDriver.idle();
        // If a confirmation dialog is up, its continue button must be found and tapped so the
        // download goes ahead. With no dialog, nothing is tapped.
        if (AppDriver.dialog() != null) {
            assertTrue(VoiceScreens.tapText(AppDriver.dialog().getWindow().getDecorView(), "继续"));
        }
        // The expected file under the app's audio directory, whose path ends in 50201.wav.
        return new File(AppHelper.getAudioDir() + "1/101/1010150201/50201.wav");
    }

    @Test
    public void aDownloadedUnitIsListedAfterANewStartAndRemoved() throws Exception {
        File file = downloadFirstUnit();
        // The record count is polled because the download runs in the background.
        AppDriver.waitFor(() -> DownloadRecordManager.getInstance().countDownloads(1, 101, false) == 1, "the download to finish");
        // 44 + 3 * 8000 * 2 is 48044 bytes, and the file must have every one of them, so a partial
        // file fails here.
        assertEquals(44 + 3 * 8000 * 2, file.length());

        // a new start: the singletons and the app's session (its entity cache) are dropped, the records come from the database file
        ReflectionHelpers.setStaticField(DownloadRecordManager.class, "instance", null);
        ReflectionHelpers.setField(driver.app, "daoSession", DaoMaster.newDevSession(driver.app, "bookan-voice-db"));
        // This singleton is nulled like DownloadRecordManager's, so neither keeps state from
        // before the simulated start.
        ReflectionHelpers.setStaticField(VoiceDownloadManager.class, "instance", null);
        Activity downloads = openDownloads();
        AppDriver.waitForText(downloads, "春天的来信");
        // 46.00KB is the size the list shows for the finished file.
        assertTrue(AppDriver.visibleTexts(downloads).contains("46.00KB"));
        downloads.findViewById(R.id.iv_download_sec_delete).performClick();
        AppDriver.idle();
        // The delete confirmation is tapped only if one appears.
        if (AppDriver.dialog() != null) {
            AppDriver.dialog().findViewById(R.id.tv_ok).performClick();
        }
        // Deletion is asynchronous, so the record count and the list's contents are each polled.
        AppDriver.waitFor(() -> DownloadRecordManager.getInstance().countDownloads(1, 101, true) == 0, "the record to go");
        AppDriver.waitFor(() -> !AppDriver.visibleTexts(downloads).contains("春天的来信"), "the unit to leave the list");
        // Removing the unit must delete its file on disk as well as its record.
        assertFalse(file.exists());
    }

    /** Taps the tab; the pager scrolls on the frames the screen draws, run once the scroll's time is up (Robolectric draws none). */
    private static void showTab(Activity downloads, String title) {
        AppDriver.tapText(downloads, title);
        // One second of looper time covers the scroll's duration, so the single computeScroll call
        // lands the pager on the tab's page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        downloads.findViewById(R.id.vp_rank).computeScroll();
    }

    @Test
    public void aRunningDownloadIsListedPausedAndResumedFromWhereItStopped() throws Exception {
        driver.server.throttle(1000); // the unit's 48 KB take 48 s
        File file = downloadFirstUnit();
        Activity downloads = openDownloads();
        showTab(downloads, "下载中");
        AppDriver.waitForText(downloads, "春天的来信");
        RecyclerView rows = downloads.findViewById(R.id.rv_downloading);
        // A progress above 0 shows that the row gets updates while the download runs.
        AppDriver.waitFor(() -> ((ProgressBar) rows.getChildAt(0).findViewById(R.id.pb_downloading)).getProgress() > 0, "the download's progress");
        // The percent text must be 1 to 99 with no leading zero, so neither 0% nor 100% passes.
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_downloading_precent)).getText().toString().matches("[1-9]\\d?%"));

        rows.getChildAt(0).findViewById(R.id.iv_downloading_resume_pause).performClick();
        // Pausing is confirmed by the status of the first entry in OkGo's DownloadManager becoming
        // PAUSE.
        AppDriver.waitFor(() -> DownloadManager.getInstance().getDownloading().get(0).status == Progress.PAUSE, "the download to be paused");
        Thread.sleep(300); // a chunk under way when it paused
        long paused = file.length();
        // The length read after settling must stay the same over the next half second and one
        // idle, which shows that writing stopped.
        Thread.sleep(500);
        AppDriver.idle();
        assertEquals(paused, file.length());
        // The file must be partial: more than 0 bytes and fewer than the full 48044.
        assertTrue(paused > 0 && paused < 44 + 3 * 8000 * 2);
        ImageView button = rows.getChildAt(0).findViewById(R.id.iv_downloading_resume_pause);
        // While paused, the button must show the play drawable, checked by the resource it was
        // created from.
        assertEquals(R.drawable.bookan_voice_play, shadowOf(button.getDrawable()).getCreatedFromResId());

        // Throttling is switched off before resuming, so the rest of the file arrives quickly.
        driver.server.throttle(0);
        button.performClick();
        // The finished row leaving the downloading list marks completion.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 0, "the finished download to leave the downloading tab");
        try (InputStream tone = new URL(driver.server.baseUrl() + "/voice/audio/50201.wav").openStream()) {
            // The served WAV is read over HTTP and compared whole with the file. This shows the
            // resume continued from the paused length with nothing lost or written twice.
            assertArrayEquals(tone.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        // Exactly one finished record, so resuming didn't add a second one.
        assertEquals(1, DownloadRecordManager.getInstance().countDownloads(1, 101, false));
        // The downloaded tab must then list the unit.
        showTab(downloads, "已下载");
        AppDriver.waitForText(downloads, "春天的来信");
    }
}
