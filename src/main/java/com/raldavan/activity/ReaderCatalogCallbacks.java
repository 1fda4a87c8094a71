/*
 * Static callback methods take a reader catalog listener plus one event value: a TOC node, a
 * locator, a search keyword, a decoration, a note, or a list or tab position. Every body is empty,
 * so no call touches the listener or its argument, and null arguments pass through without effect.
 */
package com.raldavan.activity;

import cn.com.teldadex.reader.common.decoration.Decoration;
import cn.com.teldadex.reader.model.LocatorEx;

import com.raldavan.fragment.epub.EPubTocNode;
import com.raldavan.model.BookNoteModel;

/**
 * No-op defaults for {@link ReaderCatalogAndNoteFragmentV2.ReaderListener} callbacks.
 */
public final class ReaderCatalogCallbacks {

    public static void onTocNodeSelected(ReaderCatalogAndNoteFragmentV2.ReaderListener listener, EPubTocNode node) {
    }

    public static void onLocatorOpen(ReaderCatalogAndNoteFragmentV2.ReaderListener listener, LocatorEx locator) {
    }

    public static void onKeywordSearch(ReaderCatalogAndNoteFragmentV2.ReaderListener listener, String keyword) {
    }

    public static void onLocatorJump(ReaderCatalogAndNoteFragmentV2.ReaderListener listener, LocatorEx locator) {
    }

    public static void onDecorationSelected(ReaderCatalogAndNoteFragmentV2.ReaderListener listener, Decoration searchResult) {
    }

    /**
     * Any int is accepted here and in onTabSelected, including negative positions, because the
     * value is never read.
     */
    public static void onPositionSelected(ReaderCatalogAndNoteFragmentV2.ReaderListener listener, int position) {
    }

    public static void onNoteSelected(ReaderCatalogAndNoteFragmentV2.ReaderListener listener, BookNoteModel bookNoteModel) {
    }

    public static void onTabSelected(ReaderCatalogAndNoteFragmentV2.ReaderListener listener, int position) {
    }
}
