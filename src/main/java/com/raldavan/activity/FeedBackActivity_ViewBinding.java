/*
 * Finds the three feedback inputs by id in a root view, the window's decor view by default, and
 * assigns them to the FeedBackActivity passed in; unbind sets them back to null. Each lookup
 * throws if its view is missing or is not an EditText. A second unbind throws because target is
 * already null.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public final class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.feedback_et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.feedback_et_email, "field 'mEtEmail'", EditText.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.feedback_et_content, "field 'mEtContent'", EditText.class);
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtEmail = null;
    target.mEtContent = null;
  }
}
