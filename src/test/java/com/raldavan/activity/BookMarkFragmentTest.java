/*
 * Robolectric test of the reader's bookmark flow, run against the stub server with the web view
 * shadowed by EpubReaderV2ActivityTest.LoadedWebView. It signs in, opens the book, pulls the page
 * down and feeds the page script a fixed sentence. It then checks the bookmark three times: on the
 * server, in the catalog's bookmark tab, and gone again after a long press and confirm. The static
 * helpers onServer, pullDown and tab are package-visible.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;
import cn.com.teldadex.reader.widget.EPubWebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bookmarks of a book: a pull down on the page adds one, the catalog's bookmark tab lists it, a long press removes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EpubReaderV2ActivityTest.LoadedWebView.class)
public class BookMarkFragmentTest {
    /**
     * The script's reply for the top sentence. self carries its text, id bkr-s-2 and offset, while
     * start and end are empty. The test later expects this text as the bookmark's introduction and
     * the id inside its location.
     */
    static final String SENTENCE = "{\"self\":{\"text\":\"天刚亮，河面上飘着一层薄雾。\",\"sentenceId\":\"bkr-s-2\",\"offset\":0},"
            + "\"start\":{\"text\":\"\"},\"end\":{\"text\":\"\"}}";
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signIn("13800000001", "abc123");
        FusionField.loginType = FusionField.LOGINTYPE_PERSON;
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** The user's notes (noteType 1) or bookmarks (2) as the server keeps them. */
    static JsonArray onServer(AppDriver driver, int noteType) {
        JsonArray out = new JsonArray();
        // The store is locked while user 1001's notes are read, and each match is deep-copied.
        // This keeps the returned array unaffected by requests the server handles on its own
        // threads.
        synchronized (driver.server.store()) {
            JsonObject user = driver.server.store().user(1001);
            // A user with no notes yet gives an empty array.
            if (user.has("notes")) {
                user.getAsJsonArray("notes").forEach(n -> {
                    if (n.getAsJsonObject().get("noteType").getAsInt() == noteType) {
                        out.add(n.deepCopy());
                    }
                });
            }
        }
        return out;
    }

    /** A finger pulls the page down from its top and lets go. */
    static void pullDown(View view) {
        // Events go straight to the view with zero times. The finger goes down at y 100 and then
        // moves through 200, 500, 800, 1100, 1400, 1700 and 2000, which is seven moves. It lifts
        // at 2000.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        for (int y = 200; y <= 2000; y += 300) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 2000, 0));
        AppDriver.idle();
    }

    /** Taps the catalog's tab with the title and answers the page that it shows. */
    static View tab(Activity reader, String title) {
        // The TabLayout's first child holds one view per tab, and each tab view is cast to
        // TextView so its title can be read.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) reader.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Every tab whose title matches is clicked. If nothing matches, no click happens and
            // the current page is returned.
            if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        AppDriver.idle();
        ViewPager pager = reader.findViewById(R.id.vp);
        // The page is taken from the adapter's fragment at the pager's current position.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    @Test
    public void pullDownAddsABookmarkThatIsListedAndRemoved() throws Exception {
        Activity reader = EpubReaderV2ActivityTest.openBook(driver);
        EPubWebView page = EpubReaderV2ActivityTest.shown(reader, "chapter1.xhtml");
        pullDown(reader.findViewById(R.id.readView));
        // the script hands back the sentence at the top of the page
        EpubReaderV2ActivityTest.scriptReply(page).onReceiveValue(SENTENCE);
        // The bookmark reaches the server asynchronously, so the test polls until exactly one
        // noteType 2 entry appears.
        AppDriver.waitFor(() -> onServer(driver, 2).size() == 1, "the bookmark on the server");
        JsonObject mark = onServer(driver, 2).get(0).getAsJsonObject();
        assertEquals("天刚亮，河面上飘着一层薄雾。", mark.get("introduction").getAsString());
        assertTrue(mark.toString(), mark.get("location").getAsString().contains("bkr-s-2"));

        // Opens the catalog from the reader's bottom bar, then switches to the 书签 tab.
        AppDriver.tap(reader, R.id.item_reader_bottom_catalog_container);
        RecyclerView marks = tab(reader, "书签").findViewById(R.id.rlv_book_note);
        AppDriver.waitFor(() -> marks.getChildCount() == 1, "the bookmark listed");
        assertTrue(ResourceScreens.texts(marks).contains("天刚亮，河面上飘着一层薄雾。"));
        // Runs the main looper's clock on by one second before the long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        marks.getChildAt(0).performLongClick();
        AppDriver.idle();
        // The long press shows a confirmation dialog, and tv_ok confirms the removal.
        AppDriver.dialog().findViewById(R.id.tv_ok).performClick();
        AppDriver.waitFor(() -> onServer(driver, 2).size() == 0, "the bookmark removed on the server");
        // Once no bookmarks are left, the list view itself is hidden.
        AppDriver.waitFor(() -> marks.getVisibility() == View.GONE, "the list emptied");
        // back pauses, stops and destroys the reader only if pressing back finishes it.
        driver.back(reader);
    }
}
