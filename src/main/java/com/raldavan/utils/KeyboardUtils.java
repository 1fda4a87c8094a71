/*
 * Hides the soft keyboard when the input method is active, using the activity's decor-view window
 * token when the context is an Activity.
 */
package com.raldavan.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (context instanceof Activity) {
                imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                // A plain Context offers no window token, so the soft input is toggled instead.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
