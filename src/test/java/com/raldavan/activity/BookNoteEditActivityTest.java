/*
 * Drives the note editor against the test server. edit starts BookNoteEditActivity with the
 * arguments the reader would build, types the text, taps the title bar's save view and waits for
 * the activity to finish. notesOnServer then reads back what the server stored. The test first
 * saves a note for an underline built from a locator. It then turns the stored JSON back into a
 * decoration through BookNoteModel, saves new text and checks that the first stored note now holds
 * it.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import cn.com.teldadex.R;
import cn.com.teldadex.reader.common.decoration.Decoration;
import cn.com.teldadex.reader.common.location.Locator;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;
import com.raldavan.fragment.epub.NoteDecorationHelper;
import com.raldavan.model.BookNoteModel;
import com.raldavan.model.IssueInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The note editor, opened as the EPUB reader opens it on a selection (new note) and on a note (edit). */
@RunWith(RobolectricTestRunner.class)
public class BookNoteEditActivityTest {
    /**
     * A fresh driver is built for each test and closed in tearDown, so no server or app state is
     * shared between runs.
     */
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Returns once the editor is finishing, which the test takes as the save being done; callers
     * read the server straight after.
     */
    private Activity edit(IssueInfo issue, Decoration decoration, String text) throws Exception {
        Activity editor = driver.start(new Intent(driver.app, BookNoteEditActivity.class)
                .putExtras(BookNoteEditActivity.createArguments(issue, decoration)));
        AppDriver.type(editor, R.id.et_note, text);
        // The save button has no id to tap, so it is found by its view tag instead.
        editor.getWindow().getDecorView().findViewWithTag("rightView").performClick();
        AppDriver.waitFor(editor::isFinishing, "the note to be saved");
        return editor;
    }

    private JsonArray notesOnServer() {
        // The server's threads write to the store while answering, so it is locked while read;
        // deepCopy gives a snapshot that later requests cannot change.
        synchronized (driver.server.store()) {
            JsonObject user = driver.server.store().users().get(0);
            // A user without a notes key yields an empty array, so a size check reads 0 rather
            // than throwing.
            return user.has("notes") ? user.getAsJsonArray("notes").deepCopy() : new JsonArray();
        }
    }

    @Test
    public void aNoteIsAddedThenEditedOnTheServer() throws Exception {
        driver.signIn("13800000001", "abc123");
        FusionField.loginType = FusionField.LOGINTYPE_PERSON;
        IssueInfo book = driver.issue(3, "30101");
        // The locator's text pairs the selected sentence with empty before and after contexts; the
        // server's introduction is expected to equal this selected text.
        Locator.Text.HTContext selected = new Locator.Text.HTContext("一段选中的文字");
        Locator locator = new Locator("chapter1.xhtml", "application/xhtml+xml", "第一章", new Locator.Locations(),
                new Locator.Text(selected, new Locator.Text.HTContext("", 3), new Locator.Text.HTContext("", 10)));

        edit(book, NoteDecorationHelper.createUnderline(locator), "读后感");
        assertEquals(1, notesOnServer().size());
        JsonObject note = notesOnServer().get(0).getAsJsonObject();
        assertEquals("读后感", note.get("note").getAsString());
        assertEquals("一段选中的文字", note.get("introduction").getAsString());
        assertEquals(3, note.get("readType").getAsInt());

        // Rebuilding the decoration from the server's own JSON makes the editor open the stored
        // note rather than a new selection.
        edit(book, NoteDecorationHelper.toDecoration(new Gson().fromJson(note, BookNoteModel.class)), "再读一遍");
        assertEquals("再读一遍", notesOnServer().get(0).getAsJsonObject().get("note").getAsString());
    }
}
