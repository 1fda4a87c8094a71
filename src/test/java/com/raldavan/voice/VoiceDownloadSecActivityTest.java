package com.raldavan.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.config.AppHelper;
import com.raldavan.model.voice.DaoMaster;
import com.raldavan.voice.activity.VoiceDownloadSecActivity;
import com.raldavan.voice.manager.DownloadRecordManager;
import com.raldavan.voice.manager.VoiceDownloadManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The shelf's download tab opens an album's downloads; the downloaded unit is listed, still after a new start, and removed from there. */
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
        sections.setCurrentItem(3, false);
        AppDriver.idle();
        View section = ((Fragment) sections.getAdapter().instantiateItem(sections, 3)).getView();
        listenTabs(section); // each section has its libraries' pager
        AppDriver.waitFor(() -> VoiceScreens.tapText(section, "示例文摘"), "the album on the download section's listen tab");
        Activity downloads = driver.next();
        assertEquals(VoiceDownloadSecActivity.class, downloads.getClass());
        return downloads;
    }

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

    @Test
    public void aDownloadedUnitIsListedAfterANewStartAndRemoved() throws Exception {
        driver.signIn("13800000001", "abc123");
        driver.audio(60_000);
        Activity album = VoiceScreens.openMagazine(driver);
        VoiceScreens.unitRow(album, 0).findViewById(R.id.bt_download).performClick();
        AppDriver.idle();
        if (AppDriver.dialog() != null) {
            assertTrue(VoiceScreens.tapText(AppDriver.dialog().getWindow().getDecorView(), "继续"));
        }
        File file = new File(AppHelper.getAudioDir() + "1/101/1010150201/50201.wav");
        AppDriver.waitFor(() -> DownloadRecordManager.getInstance().countDownloads(1, 101, false) == 1, "the download to finish");
        assertEquals(44 + 3 * 8000 * 2, file.length());

        // a new start: the singletons and the app's session (its entity cache) are dropped, the records come from the database file
        ReflectionHelpers.setStaticField(DownloadRecordManager.class, "instance", null);
        ReflectionHelpers.setField(driver.app, "daoSession", DaoMaster.newDevSession(driver.app, "bookan-voice-db"));
        ReflectionHelpers.setStaticField(VoiceDownloadManager.class, "instance", null);
        Activity downloads = openDownloads();
        AppDriver.waitForText(downloads, "春天的来信");
        downloads.findViewById(R.id.iv_download_sec_delete).performClick();
        AppDriver.idle();
        if (AppDriver.dialog() != null) {
            AppDriver.dialog().findViewById(R.id.tv_ok).performClick();
        }
        AppDriver.waitFor(() -> DownloadRecordManager.getInstance().countDownloads(1, 101, true) == 0, "the record to go");
        AppDriver.waitFor(() -> !AppDriver.visibleTexts(downloads).contains("春天的来信"), "the unit to leave the list");
        assertFalse(file.exists());
    }
}
