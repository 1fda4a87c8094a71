/*
 * Callback contract for telling a single click on a view apart from a double click.
 */
package com.raldavan.business;

import android.view.View;

public interface ClickListener {

    void OnSingleClick(View v);
    void OnDoubleClick(View v);
}
