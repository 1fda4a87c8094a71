package com.raldavan.utils;

import android.widget.EditText;

/**
 * EditText helpers.
 */
public class EditTextUtils {

    /** Puts the cursor after the last character. */
    public static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }
}
