/*
 * Converts saved note and bookmark records into the reader's Locator, LocatorEx and Decoration
 * objects, and fetches those records through RecordPresenter.getNotes. The static converters parse
 * each record's JSON location string: bookmarks as BookMarkLocation, notes as BookNoteLocation.
 * load first stores the IssueInfo and NoteLoadCallback in fields, then starts a locator request
 * (3, 2), a decoration request (3, 1), or both. Results reach the callback stored at the moment
 * each response arrives. A later load call therefore redirects any response that is still pending.
 */
package com.raldavan.fragment.epub;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.com.teldadex.reader.common.decoration.Decoration;
import cn.com.teldadex.reader.common.location.Locator;
import cn.com.teldadex.reader.model.LocatorEx;

import com.raldavan.model.BookMarkLocation;
import com.raldavan.model.BookNoteLocation;
import com.raldavan.model.BookNoteModel;
import com.raldavan.model.IssueInfo;
import com.raldavan.presenter.RecordPresenter;
import com.raldavan.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用书签/笔记数据转换为书签/笔记
 */
public class NoteDecorationHelper {
    /**
     * Set only by load before either loader runs; both loaders read its resource type, resource id
     * and issue id to build the request.
     */
    private IssueInfo issueInfo;
    /**
     * Read when each response arrives, not when the request is made; while it is null, results and
     * errors are dropped.
     */
    private NoteLoadCallback callback;

    /**
     * A null locator or a null text part yields a location built with no chapter, start or end
     * set, never null. Otherwise href becomes the chapter id and text start/end are copied, which
     * toDecoration later places back into the second and third Text slots.
     */
    public static BookNoteLocation toBookNoteLocation(Locator locator) {
        BookNoteLocation noteLocation = null;
        if (locator == null || locator.getText() == null) {
            noteLocation = BookNoteLocation.Builder.getBuilder().build();
            return noteLocation;
        }
        noteLocation = BookNoteLocation.Builder
                .getBuilder()
                .withChapterId(locator.getHref())
                .withStart(locator.getText().getStart())
                .withEnd(locator.getText().getEnd())
                .build();
        return noteLocation;
    }

    /**
     * 根据 chapterId 和 sentenceId 生成Locator
     */
    public static Locator createLocator(String chapterId, String sentenceId) {
        // The sentence id goes into the first Text context at offset 0 and the other two contexts
        // are empty strings at 0. Media type, empty title and empty Locations are fixed, so only
        // the href and that first context differ between calls.
        return new Locator(
                chapterId,
                "application/xhtml+xml",
                "",
                new Locator.Locations(),
                new Locator.Text(
                        new Locator.Text.HTContext(sentenceId, 0),
                        new Locator.Text.HTContext("", 0),
                        new Locator.Text.HTContext("", 0)));
    }

    /**
     * Reads the location as a BookMarkLocation and wraps the built locator with the record's id.
     * Any exception, including a null record or a parse failure, is swallowed and yields null, so
     * callers must expect null.
     */
    @Nullable
    public static LocatorEx toLocatorEx(BookNoteModel bookNoteModel) {
        LocatorEx locatorEx = null;
        try {
            BookMarkLocation bookMarkLocation = GsonUtils.fromJsonString(bookNoteModel.getLocation(), BookMarkLocation.class);
            Locator locator = createLocator(bookMarkLocation.getChapterId(), bookMarkLocation.getSentenceId());
            locatorEx = new LocatorEx(bookNoteModel.getId(), locator);
            return locatorEx;
        } catch (Exception e) {
        }
        return locatorEx;
    }

    /**
     * 创造下划线装饰样式
     */
    public static Decoration createUnderline(Locator locator) {

        // Creates a decoration with no id and no data bundle, drawn as a wavy underline in a fixed
        // orange color, unlike toDecoration's result, which carries an id and the note.
        return new Decoration(
                null, locator, new Decoration.Underline_Wavy(Color.parseColor("#F18721"), true)
        );

    }

    /**
     * 将{@link BookNoteModel} 转为 {@link Decoration}
     */
    public static Decoration toDecoration(BookNoteModel bookNoteModel) {
        // Reads the location as a BookNoteLocation and does not catch, so a null record or an
        // unparseable location throws to the caller. The first Text context is empty, and start
        // and end fill the second and third.
        BookNoteLocation noteLocation = GsonUtils.fromJsonString(bookNoteModel.getLocation(), BookNoteLocation.class);
        Locator locator = new Locator(
                noteLocation.getChapterId(),
                "application/xhtml+xml",
                "",
                new Locator.Locations(),
                new Locator.Text(
                        new Locator.Text.HTContext("", 0),
                        noteLocation.getStart(),
                        noteLocation.getEnd()));
        // The record itself travels with the decoration under the key "note", so whoever receives
        // the decoration can recover the full BookNoteModel.
        Bundle data = new Bundle();
        data.putParcelable("note", bookNoteModel);
        // The decoration id is the note id, which lets a decoration be matched back to its stored
        // record.
        return new Decoration(
                bookNoteModel.getId(), locator, new Decoration.Underline_Wavy(Color.parseColor("#F18721"), true), data
        );
    }


    private void loadEpubLocators() {
        // Uses the same 3, 2 arguments that BookMarkFragment sends for "epub" bookmarks. Every
        // record is converted and added, including null results from toLocatorEx, so the delivered
        // list has one entry per response record and can contain nulls.
        new RecordPresenter().getNotes(issueInfo.getResourceType(), issueInfo.getResourceId(), issueInfo.getIssueId(), 3, 2, new RecordPresenter.ResultCallback<List<BookNoteModel>>() {
            @Override
            public void onError(String err) {
                // onError and onFailure both end in onLocatorsError; the callback cannot tell them
                // apart.
                if (callback != null) {
                    callback.onLocatorsError(err);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onLocatorsError(error);
                }
            }

            @Override
            public void onSuccess(List<BookNoteModel> bookNoteModels) {
                List<LocatorEx> locators = new ArrayList<>();
                for (BookNoteModel fromLocError : bookNoteModels) {
                    LocatorEx locatorEx = toLocatorEx(fromLocError);
                    locators.add(locatorEx);
                }
                if (callback != null) {
                    callback.onLocatorsLoaded(locators);
                }
            }
        });
    }

    private void loadEpubDecorations() {

        // Uses the same 3, 1 arguments as BookNoteFragment's note list, so both show the same set
        // of notes.
        new RecordPresenter().getNotes(issueInfo.getResourceType(), issueInfo.getResourceId(), issueInfo.getIssueId(), 3, 1, new RecordPresenter.ResultCallback<List<BookNoteModel>>() {
            @Override
            public void onError(String err) {
                if (callback != null) {
                    callback.onDecorationsError(err);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onDecorationsError(error);
                }
            }

            @Override
            public void onSuccess(List<BookNoteModel> bookNoteModels) {
                ArrayList<Decoration> notes = new ArrayList<>();
                // toDecoration does not catch, so a note whose location cannot be converted is
                // skipped here and the rest are still delivered.
                for (BookNoteModel fromLocError : bookNoteModels) {
                    try {
                        Decoration decoration = NoteDecorationHelper.toDecoration(fromLocError);
                        notes.add(decoration);
                    } catch (Exception e) {
                    }
                }
                // Delivered even when it is empty or every record was skipped.
                if (callback != null) {
                    callback.onDecorationsLoaded(notes);
                }
            }
        });
    }

    /**
     * Both fields are assigned before any request starts, because the loaders read them. With both
     * flags false nothing is requested and the callback is never called. With both true, two
     * independent requests run, and their completion order is up to the presenter.
     */
    public void load(IssueInfo issueInfo,boolean requestLocators, boolean requestDecorations, NoteLoadCallback callback) {
        this.issueInfo = issueInfo;
        this.callback = callback;
        if (requestLocators){
            loadEpubLocators();
        }

        if (requestDecorations){
            loadEpubDecorations();
        }

    }

    /**
     * The locator methods answer the locator request and the decoration methods answer the
     * decoration request; one load can produce calls to both pairs.
     */
    public interface NoteLoadCallback {
        void onLocatorsLoaded(List<LocatorEx> locators);

        void onLocatorsError(String err);

        void onDecorationsLoaded(ArrayList<Decoration> notes);

        void onDecorationsError(String err);

    }
}
