/*
 * Connects SearchV5Activity's bound fields and click methods to views in its layout. The
 * constructor looks up the edit box, tab strip and pager by id, then attaches debouncing click
 * listeners that call back, search and searchVoice. The fields view2131296416, view2131296418 and
 * view2131296890 hold the clicked views so that unbind can detach their listeners and drop every
 * reference. unbind may run only once.
 */
package com.raldavan.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.raldavan.widget.MyEditText;

public class SearchV5Activity_ViewBinding implements Unbinder {
  private SearchV5Activity target;

  private View view2131296416;

  private View view2131296418;

  private View view2131296890;

  @UiThread
  public SearchV5Activity_ViewBinding(SearchV5Activity target) {
    // The single-argument form searches the activity's whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchV5Activity_ViewBinding(final SearchV5Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field when the id is absent or
    // the view has another type, so a layout mismatch shows up at bind time.
    target.editTextView = Utils.findRequiredViewAsType(source, R.id.base_search_edit, "field 'editTextView'", MyEditText.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SlidingScaleTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_search, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.base_search_back, "method 'back'");
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.base_search_search, "method 'search'");
    view2131296418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_voice, "method 'searchVoice'");
    view2131296890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchVoice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchV5Activity target = this.target;
    // Reading target into a local and nulling the field first makes a second unbind fail with
    // IllegalStateException instead of a null dereference below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextView = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listeners stops these views from keeping the anonymous listeners, and through
    // them the activity, reachable.
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
    view2131296890.setOnClickListener(null);
    view2131296890 = null;
  }
}
