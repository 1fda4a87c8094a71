/*
 * Event carrying one BookNoteModel, given in the constructor and replaceable through its setter.
 */
package com.raldavan.event;

import com.raldavan.model.BookNoteModel;

public class EventDelMark {

    public EventDelMark(BookNoteModel bookNoteModel) {
        this.bookNoteModel = bookNoteModel;
    }

    private BookNoteModel bookNoteModel;

    public BookNoteModel getBookNoteModel() {
        return bookNoteModel;
    }

    public void setBookNoteModel(BookNoteModel bookNoteModel) {
        this.bookNoteModel = bookNoteModel;
    }
}
