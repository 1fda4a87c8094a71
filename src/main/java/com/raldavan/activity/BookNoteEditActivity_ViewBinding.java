/*
 * Butter Knife binding that assigns the activity's note editor and counter views from the layout
 * and nulls them again on unbind.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public class BookNoteEditActivity_ViewBinding implements Unbinder {
  private BookNoteEditActivity target;

  @UiThread
  public BookNoteEditActivity_ViewBinding(BookNoteEditActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookNoteEditActivity_ViewBinding(BookNoteEditActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing or the view has a different
    // type.
    target.noteView = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'noteView'", EditText.class);
    target.countView = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'countView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookNoteEditActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noteView = null;
    target.countView = null;
  }
}
