/*
 * Runs a note's whole life inside the EPUB reader, with the WebView shadow from
 * EpubReaderV2ActivityTest so pages count as loaded and script calls can be answered by hand. The
 * test plays the page script: it reports a selection change and answers the reader's script call
 * with SELECTION. It then taps the note button in the selection popup and answers again. write
 * fills the editor the reader started and hands its result back to the reader. The server's note
 * list is checked after adding, editing and deleting, and the catalog's note tab must list the
 * note in between.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;
import cn.com.teldadex.reader.widget.EPubWebView;

import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Notes of a book: a selection gets a note in the editor, the catalog's note tab lists it, its highlight edits and deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EpubReaderV2ActivityTest.LoadedWebView.class)
public class BookNoteFragmentTest {
    /**
     * JSON the page's script returns for a selection: the sentence with its sentence id and
     * offset, empty start and end contexts, and the selection's rectangle on screen.
     */
    private static final String SELECTION = "{\"text\":{\"self\":{\"text\":\"渔船一条接一条地离开码头。\",\"sentenceId\":\"bkr-s-3\",\"offset\":0},"
            + "\"start\":{\"text\":\"\"},\"end\":{\"text\":\"\"}},\"rect\":{\"left\":10,\"top\":20,\"right\":200,\"bottom\":60}}";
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

    /** The editor the reader opened: the note is typed and sent, and its answer goes back to the reader. */
    private void write(Activity reader, String text) throws Exception {
        // The request is peeked before driver.next takes the started activity, because
        // receiveResult needs that same intent to route the editor's answer to the reader.
        Intent request = shadowOf(driver.app).peekNextStartedActivity();
        Activity editor = driver.next();
        AppDriver.type(editor, R.id.et_note, text);
        editor.getWindow().getDecorView().findViewWithTag("rightView").performClick();
        AppDriver.waitFor(editor::isFinishing, "the note to be saved");
        // Robolectric does not pass results between activities by itself; receiveResult gives the
        // reader the editor's result code and intent as onActivityResult would.
        shadowOf(reader).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        AppDriver.idle();
    }

    /** The user taps the note's highlight on the page, as the script reports it. */
    private void tapHighlight(EPubWebView page, String id) {
        // Mirrors what the script sends when a decoration is clicked: the note id, the highlight
        // group, the decoration's rectangle and the click point inside it.
        page.onDecorationActivated("{\"id\":\"" + id + "\",\"group\":\"highlight\",\"rect\":{\"left\":10,\"top\":20,\"right\":200,\"bottom\":60},"
                + "\"click\":{\"x\":50,\"y\":40}}");
        AppDriver.idle();
    }

    @Test
    public void aSelectionGetsANoteThatIsListedEditedAndDeleted() throws Exception {
        Activity reader = EpubReaderV2ActivityTest.openBook(driver);
        EPubWebView page = EpubReaderV2ActivityTest.shown(reader, "chapter1.xhtml");
        // the user selects a sentence: the script tells the page, then hands over the selection
        page.onSelectionChange(false);
        // Moving the main looper on a second lets anything the reader scheduled on the selection
        // change run before the selection is handed over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EpubReaderV2ActivityTest.scriptReply(page).onReceiveValue(SELECTION);
        AppDriver.idle();
        // The note entry of the selection popup makes the reader ask the script for the selection
        // once more, which is answered with the same JSON next.
        shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_note).performClick();
        AppDriver.idle();
        EpubReaderV2ActivityTest.scriptReply(page).onReceiveValue(SELECTION);
        write(reader, "读后感");
        assertEquals(1, BookMarkFragmentTest.onServer(driver, 1).size());
        // The note id the server assigned is kept, because tapHighlight must report this id for
        // the reader to find the same note.
        String id = BookMarkFragmentTest.onServer(driver, 1).get(0).getAsJsonObject().get("id").getAsString();
        assertEquals("渔船一条接一条地离开码头。", BookMarkFragmentTest.onServer(driver, 1).get(0).getAsJsonObject().get("introduction").getAsString());

        AppDriver.tap(reader, R.id.item_reader_bottom_catalog_container);
        // The catalog shows tabs; the note list is the RecyclerView under the tab with this label.
        RecyclerView notes = BookMarkFragmentTest.tab(reader, "笔记").findViewById(R.id.rlv_book_note);
        AppDriver.waitFor(() -> notes.getChildCount() == 1, "the note listed");
        assertTrue(ResourceScreens.texts(notes).containsAll(List.of("读后感", "渔船一条接一条地离开码头。")));

        tapHighlight(page, id);
        shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.ib_edit).performClick();
        write(reader, "再读一遍");
        assertEquals("再读一遍", BookMarkFragmentTest.onServer(driver, 1).get(0).getAsJsonObject().get("note").getAsString());

        // Deleting is checked by waiting on the server, since the list empties only once the
        // reader's request has been answered.
        tapHighlight(page, id);
        shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.ib_del).performClick();
        AppDriver.waitFor(() -> BookMarkFragmentTest.onServer(driver, 1).size() == 0, "the note deleted on the server");
        // Closes the reader so the driver's teardown finds no open screen.
        driver.back(reader);
    }
}
