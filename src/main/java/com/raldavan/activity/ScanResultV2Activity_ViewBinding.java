/*
 * Attaches the scan result screen's views to its fields and routes taps on the cover image to
 * imageClick. Every lookup requires the view to exist with the expected type. unbind reverses this
 * by nulling each field and detaching the click listener.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public class ScanResultV2Activity_ViewBinding implements Unbinder {
  private ScanResultV2Activity target;

  private View clickedView;

  @UiThread
  public ScanResultV2Activity_ViewBinding(ScanResultV2Activity target) {
    // Without an explicit source view, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanResultV2Activity_ViewBinding(final ScanResultV2Activity target, View source) {
    this.target = target;

    View view;
    target.scanReusltText = Utils.findRequiredViewAsType(source, R.id.scan_result_textview, "field 'scanReusltText'", TextView.class);
    target.scanResultImageContainer = Utils.findRequiredViewAsType(source, R.id.scan_result_image_container, "field 'scanResultImageContainer'", CardView.class);
    // The cover image is looked up once and used both for its field and for its click handler, so
    // the error text names both.
    view = Utils.findRequiredView(source, R.id.scan_result_image, "field 'scanRsultImage' and method 'imageClick'");
    target.scanRsultImage = Utils.castView(view, R.id.scan_result_image, "field 'scanRsultImage'", ImageView.class);
    // Kept so that unbind can remove the listener from this exact view.
    clickedView = view;
    // The debouncing listener drops rapid repeat taps before calling imageClick, so a double tap
    // does not start two navigations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageClick(p0);
      }
    });
    target.tag1View = Utils.findRequiredViewAsType(source, R.id.item_iv_tag_1, "field 'tag1View'", ImageView.class);
    target.tag2View = Utils.findRequiredViewAsType(source, R.id.item_iv_tag_2, "field 'tag2View'", ImageView.class);
    target.tag3View = Utils.findRequiredViewAsType(source, R.id.item_iv_tag_3, "field 'tag3View'", ImageView.class);
    target.tag4View = Utils.findRequiredViewAsType(source, R.id.item_iv_tag_4, "field 'tag4View'", ImageView.class);
    target.ivTtsTag = Utils.findRequiredViewAsType(source, R.id.iv_bookan_tts, "field 'ivTtsTag'", ImageView.class);
    target.scanResultName = Utils.findRequiredViewAsType(source, R.id.scan_result_name, "field 'scanResultName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanResultV2Activity target = this.target;
    // A second unbind throws, since the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanReusltText = null;
    target.scanResultImageContainer = null;
    target.scanRsultImage = null;
    target.tag1View = null;
    target.tag2View = null;
    target.tag3View = null;
    target.tag4View = null;
    target.ivTtsTag = null;
    target.scanResultName = null;

    // Removing the listener breaks the view's reference back to the activity through the anonymous
    // listener.
    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
