package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.PopupWindow;

import cn.com.teldadex.R;
import cn.com.teldadex.reader.widget.EPubWebView;
import cn.com.teldadex.tts.SpeakerService;

import com.blankj.utilcode.util.PathUtils;
import com.google.gson.JsonObject;
import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Read-aloud from the reader's listen page: SpeakerService fetches the page's text as audio from the cloud voice and plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EpubReaderV2ActivityTest.LoadedWebView.class)
public class ListenPageDialogTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signIn("13800000001", "abc123");
        FusionField.loginType = FusionField.LOGINTYPE_PERSON;
        // the system starts the service the reader binds to; the device's decoder knows a WAV's length from its header
        SpeakerService service = Robolectric.buildService(SpeakerService.class).create().get();
        shadowOf(driver.app).setComponentNameAndServiceForBindService(new ComponentName(driver.app, SpeakerService.class), service.onBind(new Intent()));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(wavMillis(source), 0));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** The length of the WAV in the voice cache (where the service keeps it) that the player was handed: 8 kHz, 8 bits, mono. */
    private int wavMillis(DataSource source) {
        for (File wav : new File(PathUtils.getExternalAppCachePath(), "ttsCache").listFiles()) {
            if (DataSource.toDataSource(wav.getAbsolutePath()).equals(source)) {
                return (int) ((wav.length() - 44) / 8);
            }
        }
        throw new IllegalStateException("not a cached voice: " + source);
    }

    @Test
    public void playReadsThePageThroughTheCloudVoice() throws Exception {
        Activity reader = EpubReaderV2ActivityTest.openBook(driver);
        EPubWebView page = EpubReaderV2ActivityTest.pages(reader.getWindow().getDecorView(), new ArrayList<>()).get(0);
        Matcher paragraph = Pattern.compile("<p>([^<]+)</p>").matcher(EpubReaderV2ActivityTest.html(page));
        paragraph.find();
        String text = paragraph.group(1);

        shadowOf(reader).clickMenuItem(R.id.action_listener);
        PopupWindow listen = shadowOf(driver.app).getLatestPopupWindow();
        listen.getContentView().findViewById(R.id.tv_oper_play).performClick();
        AppDriver.idle();
        // the script hands back the page's first paragraph
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(
                "{\"self\":{\"text\":\"" + text + "\",\"sentenceId\":\"bkr-s-2\",\"offset\":0},\"start\":{\"text\":\"\"},\"end\":{\"text\":\"\"}}");
        AppDriver.waitFor(() -> driver.server.store().speeches().size() == 1, "the voice request");
        JsonObject request = driver.server.store().speeches().get(0);
        assertEquals(text + ",", request.get("text").getAsString());
        assertEquals("xiaoyan", request.get("per").getAsString());
        assertEquals("5", request.get("spd").getAsString());

        // 200 ms a character at speed 5: the page's sentence plays, then the reader asks the script for the next one
        String script = shadowOf(page).getLastEvaluatedJavascript();
        AppDriver.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !script.equals(shadowOf(page).getLastEvaluatedJavascript());
        }, "the sentence to be spoken");
        driver.back(reader);
    }
}
