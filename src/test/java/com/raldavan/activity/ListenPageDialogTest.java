/*
 * Drives the reader's listen page end to end against a real SpeakerService that Robolectric
 * creates and binds for the reader. The shadowed MediaPlayer gets each clip's length from the WAV
 * the service cached. The play helper opens the listen popup, taps play, and answers the
 * page-script request with the page's first paragraph. The tests then read the voice requests
 * stored on the local server and check the player state and the play button's icon. One test skips
 * the UI and runs the retry interceptor against a port nothing listens on.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;
import cn.com.teldadex.reader.widget.EPubWebView;
import cn.com.teldadex.tts.RetryInterceptor;
import cn.com.teldadex.tts.SpeakerService;

import com.blankj.utilcode.util.PathUtils;
import com.google.gson.JsonObject;
import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;
import com.raldavan.presenter.AccountPresenter;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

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
    /**
     * A fresh driver is built for each test and closed in tearDown, so tests share no server or
     * session state.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signIn("13800000001", "abc123");
        FusionField.loginType = FusionField.LOGINTYPE_PERSON;
        // the system starts the service the reader binds to; the device's decoder knows a WAV's length from its header
        SpeakerService service = Robolectric.buildService(SpeakerService.class).create().get();
        // Robolectric hands this binder to any bindService call for the SpeakerService component.
        // The ComponentName must match the one the reader binds to, or the reader never gets the
        // service.
        shadowOf(driver.app).setComponentNameAndServiceForBindService(new ComponentName(driver.app, SpeakerService.class), service.onBind(new Intent()));
        // The second MediaInfo argument is the preparation delay. A zero delay means the player is
        // ready as soon as it is prepared, and the duration is taken from the cached file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(wavMillis(source), 0));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** The length of the WAV in the voice cache (where the service keeps it) that the player was handed: 8 kHz, 8 bits, mono. */
    private int wavMillis(DataSource source) {
        // The player's data source is matched by building a DataSource from each cached file's
        // absolute path. The service must therefore hand the player a file path inside ttsCache,
        // not a stream or URL.
        for (File wav : new File(PathUtils.getExternalAppCachePath(), "ttsCache").listFiles()) {
            if (DataSource.toDataSource(wav.getAbsolutePath()).equals(source)) {
                // Strip the 44-byte WAV header. At 8000 one-byte samples a second there are 8
                // bytes per millisecond, so an 8044-byte file gives (8044 - 44) / 8 = 1000 ms.
                return (int) ((wav.length() - 44) / 8);
            }
        }
        // Throwing instead of returning a default makes any source outside the voice cache fail
        // the test at once.
        throw new IllegalStateException("not a cached voice: " + source);
    }

    /** Opens the listen page, taps play and hands back the page's first paragraph as the script would; returns it. */
    private String play(Activity reader, EPubWebView page) throws Exception {
        // The pattern captures the text of a paragraph with no nested tags. find() must run before
        // group(1); if no such paragraph exists, group(1) throws IllegalStateException.
        Matcher paragraph = Pattern.compile("<p>([^<]+)</p>").matcher(EpubReaderV2ActivityTest.html(page));
        paragraph.find();
        shadowOf(reader).clickMenuItem(R.id.action_listener);
        // The listen page is a popup, so it is taken as the application's most recent popup window
        // right after the menu tap.
        PopupWindow listen = shadowOf(driver.app).getLatestPopupWindow();
        listen.getContentView().findViewById(R.id.tv_oper_play).performClick();
        // Queued work from the play tap runs first, so the reader has already asked the script
        // before the reply below arrives.
        AppDriver.idle();
        handBack(page, paragraph.group(1));
        return paragraph.group(1);
    }

    private static void handBack(EPubWebView page, String text) {
        // The text is spliced into the JSON unescaped, so it must contain no double quote or
        // backslash. The reply names one sentence with offset 0 and leaves the start and end texts
        // empty.
        EpubReaderV2ActivityTest.scriptReply(page).onReceiveValue(
                "{\"self\":{\"text\":\"" + text + "\",\"sentenceId\":\"bkr-s-2\",\"offset\":0},\"start\":{\"text\":\"\"},\"end\":{\"text\":\"\"}}");
    }

    private static EPubWebView page(Activity reader) {
        return EpubReaderV2ActivityTest.shown(reader, "chapter1.xhtml");
    }

    @Test
    public void playReadsThePageThroughTheCloudVoice() throws Exception {
        Activity reader = EpubReaderV2ActivityTest.openBook(driver);
        EPubWebView page = page(reader);
        String text = play(reader, page);
        // Exactly one request must reach the server. A second would mean the same sentence was
        // requested twice.
        AppDriver.waitFor(() -> driver.server.store().speeches().size() == 1, "the voice request");
        JsonObject request = driver.server.store().speeches().get(0);
        // The service sends the paragraph with a comma appended. The voice and speed values
        // asserted next are the defaults, because this test changes no settings.
        assertEquals(text + ",", request.get("text").getAsString());
        assertEquals("xiaoyan", request.get("per").getAsString());
        assertEquals("5", request.get("spd").getAsString());

        // 200 ms a character at speed 5: the page's sentence plays, then the reader asks the script for the next one
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // Each poll advances the main looper by 200 ms. The wait ends once the page has been sent
        // a new script, which happens only after the cached clip's duration has played out.
        AppDriver.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !script.equals(shadowOf(page).getLastEvaluatedJavascript());
        }, "the sentence to be spoken");
        // Leaving the reader before tearDown stops playback while the service is still bound.
        driver.back(reader);
    }

    @Test
    public void pauseStopsThePlaybackAndPlayGoesOn() throws Exception {
        // The concrete type is needed for isTtsPlaying.
        EpubReaderV2Activity reader = (EpubReaderV2Activity) EpubReaderV2ActivityTest.openBook(driver);
        EPubWebView page = page(reader);
        String text = play(reader, page);
        AppDriver.waitFor(reader::isTtsPlaying, "the voice to play");
        // One image view toggles between the play and pause icons. It is fetched from the latest
        // popup, which is still the listen page opened by play.
        ImageView button = shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_oper_play);

        // Second tap: it pauses. The first tap, inside play, started playback.
        button.performClick();
        AppDriver.idle();
        assertFalse(reader.isTtsPlaying());
        assertEquals(R.drawable.player_play, shadowOf(button.getDrawable()).getCreatedFromResId());

        // Third tap: it resumes, and the icon switches back to pause before any new audio is
        // fetched.
        button.performClick();
        AppDriver.idle();
        assertEquals(R.drawable.player_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        // Resuming asks the script for the sentence again. Answering with the same paragraph
        // causes a second voice request, so the server's count becomes 2.
        handBack(page, text);
        AppDriver.waitFor(() -> driver.server.store().speeches().size() == 2, "the voice request after resuming");
        AppDriver.waitFor(reader::isTtsPlaying, "the voice to play again");
        driver.back(reader);
    }

    /** The voice requests' retries end, when the network keeps failing, in its error and not in an unbuilt response. */
    @Test
    public void aVoiceRequestThatKeepsFailingEndsInTheNetworkError() throws Exception {
        int closedPort;
        // The OS picks a free port, and closing the socket at the end of the try releases it. With
        // nothing listening, every connection attempt to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor(2)).build();
        Request request = new Request.Builder().url("http://127.0.0.1:" + closedPort + "/tts").build();
        // The test passes only if execute ends by throwing an IOException; returning any response,
        // or throwing another kind of exception, fails it.
        assertThrows(IOException.class, () -> client.newCall(request).execute());
    }

    @Test
    public void chosenVoiceAndSpeedGoInTheVoiceRequest() throws Exception {
        // at start, a stored session's user info brings the organisation's voice list (tts/ttsconfigs)
        new AccountPresenter().fetchUserInfo(FusionField.getUserToken(), null);
        // The voice list must be loaded before the settings popup is opened, or the voice picker
        // has nothing to show.
        AppDriver.waitFor(() -> FusionField.getTTSList().size() == 2, "the voice list");
        Activity reader = EpubReaderV2ActivityTest.openBook(driver);
        PopupWindow settings = EpubReaderV2ActivityTest.settings(reader);
        settings.getContentView().findViewById(R.id.rl_per_name).performClick();
        RecyclerView voices = shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_tts_list);
        // The RecyclerView creates child views only after a measure and layout pass. Without this,
        // getChildAt(1) would return null.
        voices.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        voices.layout(0, 0, 1000, 1000);
        // Index 1 is the second voice in the list.
        voices.getChildAt(1).performClick();
        assertEquals("小峰【中文-男声】", ((TextView) settings.getContentView().findViewById(R.id.tv_per_name)).getText().toString());
        SeekBar speed = settings.getContentView().findViewById(R.id.mySpeedSeekBar);
        // setProgress alone does not store the speed. Calling onStopTrackingTouch does it the way
        // the end of a drag would.
        speed.setProgress(9);
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        // The settings popup is dismissed so that the listen popup opened by play becomes the
        // latest popup window.
        settings.dismiss();

        play(reader, page(reader));
        AppDriver.waitFor(() -> driver.server.store().speeches().size() == 1, "the voice request");
        // Both values come from the choices made above, not the defaults xiaoyan and 5 seen in the
        // first test.
        assertEquals("xiaofeng", driver.server.store().speeches().get(0).get("per").getAsString());
        assertEquals("9", driver.server.store().speeches().get(0).get("spd").getAsString());
        driver.back(reader);
    }
}
