/*
 * Opens two voice screens through the store page's bridge and checks them against the fake
 * server's lists. The first is a magazine library with a latest-units tab and an all-issues tab;
 * the second is a news list opened on a named unit. Lists are read from the RecyclerView inside
 * each fragment, after waiting for an exact row count, and rows are scrolled into view before use.
 * A started activity is checked either with driver.next, which brings up the screen, or with the
 * shadow's next started intent, which only shows what was launched.
 */
package com.raldavan.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.activity.DefaultWebViewActivity;
import com.raldavan.voice.activity.MagTextActivity;
import com.raldavan.voice.fragment.BookanVoiceMagazineNativeFragment;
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

/** The voice library screens the store page's bridge opens: lists from the server, a tapped unit plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VoiceResActivityTest {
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

    /** The list of the fragment, once it holds count rows. */
    private static RecyclerView list(Fragment fragment, int id, int count) {
        // Waits for the adapter to exist and to hold exactly count rows; a list that holds more
        // never satisfies the wait, whose message is built from count.
        RecyclerView list = fragment.getView().findViewById(id);
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, count + " rows");
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling lets the RecyclerView lay the row out; without a bound view
        // holder the lookup below returns null.
        list.scrollToPosition(position);
        AppDriver.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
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
    public void magazineLibraryPlaysLatestUnitsShowsTheirTextAndListsAlbums() throws Exception {
        // Three levels of JSON held in strings: the outer message's open value holds library,
        // whose value holds type 12.
        Activity screen = VoiceScreens.bridge(driver, "{\"open\":\"{\\\"library\\\":\\\"{\\\\\\\"type\\\\\\\":12}\\\"}\"}");
        Fragment tabs = ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
        assertTrue(tabs instanceof BookanVoiceMagazineNativeFragment);
        // Child fragment 0 is the latest-units tab; index 1, read after its tab is tapped, is the
        // all-issues tab.
        Fragment latest = tabs.getChildFragmentManager().getFragments().get(0);
        RecyclerView units = list(latest, R.id.rlv_magazine_voice, 4);

        row(units, 1).performClick();
        AppDriver.waitFor(() -> VoicePlayer.getInstance().isPlaying(), "the tapped unit to play");
        assertEquals(50202, playing());
        // Tapping row 1 of 4 makes a playlist of rows 1 to 3, so 3 units.
        assertEquals(3, VoicePlayer.getInstance().getPlaylist().size()); // from the tapped row on

        // Row 0's text button, not the row itself, opens the unit's article screen.
        row(units, 0).findViewById(R.id.bt_text).performClick();
        Activity text = driver.next();
        assertTrue(text instanceof MagTextActivity);
        WebView page = text.findViewById(R.id.tv_bookan_voice_text_web);
        AppDriver.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null, "the article page");
        // The loaded URL points at the fake server, so fetching it shows the page carries the
        // article's text.
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("冰雪消融"));
        }

        AppDriver.tapText(screen, screen.getString(R.string.str_voice_issues_all));
        Fragment issues = tabs.getChildFragmentManager().getFragments().get(1);
        RecyclerView albums = list(issues, R.id.rlv_magazine_voice, 2);
        View album = row(albums, 1);
        assertEquals("示例科学（有声版）", ((TextView) album.findViewById(R.id.item_shelf_name)).getText().toString());
        album.performClick();
        // Tapping the album launches a web view screen; only its launch intent is checked, not the
        // screen.
        Intent past = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(DefaultWebViewActivity.class.getName(), past.getComponent().getClassName());
    }

    @Test
    public void newsOpenedOnAUnitPlaysItAndATappedRowPlays() throws Exception {
        // The page names unit 50502 in info, so the news screen starts that unit before any tap.
        Activity screen = VoiceScreens.bridge(driver, "{\"play\":\"{\\\"type\\\":\\\"ttLatest\\\",\\\"info\\\":\\\"{\\\\\\\"id\\\\\\\":50502}\\\"}\"}");
        Fragment news = ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
        RecyclerView units = list(news, R.id.rlv_news, 2);
        AppDriver.waitFor(() -> VoicePlayer.getInstance().isPlaying(), "the unit the page named to play");
        assertEquals(50502, playing());

        row(units, 0).performClick();
        AppDriver.waitFor(() -> playing() == 50501 && VoicePlayer.getInstance().isPlaying(), "the tapped unit to play");
    }
}
