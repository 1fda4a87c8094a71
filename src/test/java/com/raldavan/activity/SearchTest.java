/*
 * Robolectric tests of search, from the prepare screen (SearchV5PrepareActivity) to the results
 * screen (SearchV5Activity), for a signed-in person user. The search helper types a keyword on a
 * fresh prepare screen, taps search and returns the next activity the driver sees. The tests cover
 * the hot-keyword rank and the history, the all tab's per-library sections and its empty state,
 * the magazine tab's author page and its paging, the listen tab, and voice search fed by
 * SpeechRecognizer.heard. authorPageView and rows find the author page among the magazine
 * fragment's child fragments by its searchType argument.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.teldadex.R;

import com.ajguan.library.EasyRefreshLayout;
import com.iflytek.cloud.SpeechRecognizer;
import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;
import com.raldavan.model.v5.SearchResultModel;

import org.byteam.superadapter.SuperAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Search from the store's search box: hot keywords, history, results per library, a miss, voice search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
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

    private Activity prepare() throws Exception {
        return driver.start(new Intent(driver.app, SearchV5PrepareActivity.class));
    }

    /** Types the keyword on the prepare screen and searches: the results screen opens. */
    private Activity search(String keyword) throws Exception {
        Activity prepare = prepare();
        AppDriver.type(prepare, R.id.base_search_edit, keyword);
        AppDriver.tap(prepare, R.id.base_search_search);
        return driver.next();
    }

    private static List<String> texts(Activity activity) {
        return ResourceScreens.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void prepareShowsHotKeywordsKeepsHistoryAndClearsIt() throws Exception {
        Activity prepare = prepare();
        // the rank, most searched first
        AppDriver.waitForText(prepare, "小说");
        RecyclerView rank = prepare.findViewById(R.id.rl_rank);
        // The rank holds three keywords; the text wait above makes sure it has loaded before the
        // count is read.
        assertEquals(3, rank.getAdapter().getItemCount());
        // an empty keyword is refused
        AppDriver.tap(prepare, R.id.base_search_search);
        // Tapping search with the box still empty shows this toast instead of opening results.
        assertEquals("请输入搜索关键词", AppDriver.toast());

        search("文摘");
        // the search counted towards the rank; the keyword is in the history of the next visit
        Activity again = prepare();
        RecyclerView newRank = again.findViewById(R.id.rl_rank);
        // The wait is on laid-out children rather than adapter items, because the rows are read
        // below through getChildAt.
        AppDriver.waitFor(() -> newRank.getChildCount() == 3, "the rank");
        // The 文摘 search just made now tops the rank.
        assertEquals("文摘", ((TextView) newRank.getChildAt(0).findViewById(R.id.tv_keyword)).getText().toString());
        RecyclerView history = again.findViewById(R.id.rl_history_all);
        AppDriver.waitFor(() -> history.getAdapter().getItemCount() == 1, "the history");
        // These three taps, in this order, clear the history. Afterwards both the list and
        // FusionField's stored history must be empty, and a null history also counts as empty.
        AppDriver.tap(again, R.id.iv_delete);
        AppDriver.tap(again, R.id.tv_delete_all_ok);
        AppDriver.tap(again, R.id.tv_ok);
        assertEquals(0, history.getAdapter().getItemCount());
        assertTrue(FusionField.getSearchHistory() == null || FusionField.getSearchHistory().isEmpty());
    }

    @Test
    public void allTabListsTheHitsOfEachLibraryAndAMissShowsTheEmptyText() throws Exception {
        Activity results = search("文摘");
        RecyclerView sections = results.findViewById(R.id.rlv_all);
        // Only libraries with hits get a section, so four sections means exactly four result
        // types.
        AppDriver.waitFor(() -> sections.getAdapter().getItemCount() == 4, "four libraries with hits");
        // magazines, books, voice magazines and anchors hit the keyword (no paper, no voice book or album)
        Set<Integer> types = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            // The adapter holds SearchResultModel items, so getItem exposes each section's
            // resource type.
            types.add(((SearchResultModel) ((SuperAdapter<?>) sections.getAdapter()).getItem(i)).getResourceType());
        }
        // Comparing sets checks the types without depending on section order.
        assertEquals(Set.of(1, 3, 9, 19), types);

        // A keyword with no hits runs from a new prepare screen and must hide the all-tab list.
        Activity miss = search("没有这本书");
        View list = miss.findViewById(R.id.rlv_all);
        AppDriver.waitFor(() -> list.getVisibility() == View.GONE, "the list hidden");
        // the all tab's own empty text (each tab has one)
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.search_result_textview).getVisibility());
    }

    @Test
    public void magazineTabSearchesByNameThenByAuthorAndPagesOn() throws Exception {
        Activity results = search("张三");
        // tapText climbs from the tab label to its nearest clickable parent, so the tab itself
        // receives the click.
        ResourceScreens.tapText(results.findViewById(R.id.tablayout), "期刊");
        // The magazine tab is taken as fragment index 3 of the results screen's fragment list; the
        // listen tab below uses index 4.
        View magazines = ((SearchV5Activity) results).getSupportFragmentManager().getFragments().get(3).getView();
        // no magazine is named after the keyword
        AppDriver.waitFor(() -> ResourceScreens.texts(magazines).contains(driver.app.getString(R.string.str_no_data)), "the empty text");

        // The author sub-tab runs the same keyword as an author search, which finds issues where
        // the name search found none.
        ResourceScreens.tapText(magazines.findViewById(R.id.tablayout), "作者");
        // the issues whose author is the keyword: five of 示例文摘
        AppDriver.waitFor(() -> rows(magazines) == 5, "five issues by the author");
        // pulling the list up asks for page 2, which is empty: the rows stay
        EasyRefreshLayout refresh = authorPageView(magazines, R.id.erl_refresh);
        RecyclerView list = authorPageView(magazines, R.id.rlv_book_result);
        // Scrolling to the last of the five rows puts the list at its end, so the upward drag
        // below can trigger loading more.
        list.scrollToPosition(4);
        AppDriver.idle();
        long t = SystemClock.uptimeMillis();
        float y = refresh.getHeight() / 2f;
        // A down event at mid-height and a move 300 pixels higher make an upward drag. No up event
        // is sent, because the check only needs isLoading to turn true.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y - 300, 0));
        assertTrue("page 2 asked for", refresh.isLoading());
        // Waiting for loading to end lets the page 2 answer arrive; 5 rows afterwards shows that
        // an empty page keeps the existing rows.
        AppDriver.waitFor(() -> !refresh.isLoading(), "page 2");
        assertEquals(5, rows(magazines));
    }

    @Test
    public void listenTabSearchesVoiceMagazinesAndAnchors() throws Exception {
        Activity results = search("文摘");
        ResourceScreens.tapText(results.findViewById(R.id.tablayout), "听书");
        View voice = ((SearchV5Activity) results).getSupportFragmentManager().getFragments().get(4).getView();
        AppDriver.waitFor(() -> ResourceScreens.texts(voice).contains("示例文摘（有声版）"), "the voice magazine");
        ResourceScreens.tapText(voice.findViewById(R.id.tablayout), "主播");
        AppDriver.waitFor(() -> ResourceScreens.texts(voice).contains("文摘主播"), "the anchor");
    }

    /** The result view (id) of the magazine tab's author page. */
    private static <T extends View> T authorPageView(View page, int id) {
        // FragmentManager.findFragment gives the fragment that owns the page view. Its child
        // fragments are the sub-tab pages, and the author page is the one whose searchType
        // argument is 4. If no child matches, the test fails with an AssertionError.
        for (Fragment f : FragmentManager.findFragment(page).getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("searchType") == 4) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no author page");
    }

    private static int rows(View page) {
        RecyclerView list = authorPageView(page, R.id.rlv_book_result);
        // A hidden list counts as zero rows, so the empty state reads as 0 and not as the
        // adapter's stale count.
        return list.getVisibility() == View.VISIBLE ? list.getAdapter().getItemCount() : 0;
    }

    @Test
    public void voiceSearchRunsOnWhatTheRecognizerHeard() throws Exception {
        // Granted before the tap, so the recording permission is already held when the voice
        // screen starts.
        Shadows.shadowOf(driver.app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Activity prepare = prepare();
        AppDriver.tap(prepare, R.id.iv_search_voice);
        Activity voice = driver.next();
        // The recognizer's result is queued before the press, so the touch that starts listening
        // yields 文摘.
        SpeechRecognizer.heard("文摘");
        long now = SystemClock.uptimeMillis();
        voice.findViewById(R.id.lot_voice).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The voice screen opens the results itself; the driver waits up to one second for that.
        Activity results = driver.nextWithin(java.time.Duration.ofSeconds(1));
        assertTrue(results instanceof SearchV5Activity);
        RecyclerView sections = results.findViewById(R.id.rlv_all);
        // Four sections, as in the typed 文摘 search, show that the spoken keyword ran the same
        // search.
        AppDriver.waitFor(() -> sections.getAdapter().getItemCount() == 4, "the libraries with hits for the spoken keyword");
    }
}
