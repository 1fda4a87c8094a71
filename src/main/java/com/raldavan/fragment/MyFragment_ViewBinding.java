/*
 * Connects MyFragment to its inflated layout: the constructor looks up each view by id, stores it
 * in the fragment's fields, and gives thirteen clickable rows a listener that calls a matching
 * fragment method. Every lookup is required, so an id that is absent or has the wrong view class
 * throws while binding rather than later. The binding keeps its own reference to each clicked row,
 * because six of them have no field on the fragment. unbind() reverses the work: it clears the
 * fragment's view fields and detaches every listener, and it may run only once.
 */
package com.raldavan.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

/**
 * 类名字：MyFragment_ViewBinding<br>
 *
 */
public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind(); null here means the bindings are already cleared,
   * which is what makes a second unbind() throw.
   */
  private MyFragment target;

  /**
   * Each row field below holds a view that received a click listener, so unbind() can detach it
   * later; headRow through icpRow are the only references to their views because the fragment has
   * no field for them.
   */
  private View aboutRow;

  private View orgCodeRow;

  private View feedbackRow;

  private View orgChangeRow;

  private View recallRow;

  private View exitRow;

  private View shareAppRow;

  private View headRow;

  private View cleanCacheRow;

  private View checkUpdateRow;

  private View languageRow;

  private View privacyRow;

  private View icpRow;

  /**
   * Must run on the main thread with the fragment's already inflated root view, since every lookup
   * searches that view's hierarchy.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View view) {
    this.target = target;

    // The quoted description goes into the exception message when the id is missing or the view is
    // the wrong class, naming which fragment field failed.
    target.mHeadImgIv = Utils.findRequiredViewAsType(view, R.id.myself_headimage, "field 'mHeadImgIv'", ImageView.class);
    target.mHeadUserNameTv = Utils.findRequiredViewAsType(view, R.id.myself_username_tv, "field 'mHeadUserNameTv'", TextView.class);
    target.mHeadUserPhoneTv = Utils.findRequiredViewAsType(view, R.id.myself_userphone_tv, "field 'mHeadUserPhoneTv'", TextView.class);
    target.mMyOrgNameTv = Utils.findRequiredViewAsType(view, R.id.tv_org, "field 'mMyOrgNameTv'", TextView.class);
    target.mAppVersionTv = Utils.findRequiredViewAsType(view, R.id.my_app_version, "field 'mAppVersionTv'", TextView.class);
    target.languageTypeTv = Utils.findRequiredViewAsType(view, R.id.my_language_type, "field 'languageTypeTv'", TextView.class);
    // One lookup serves both the field and the click handler: the view is found once, then
    // castView checks its class separately for the field.
    View view1 = Utils.findRequiredView(view, R.id.my_about, "field 'aboutLayout' and method 'showAbout'");
    target.aboutLayout = Utils.castView(view1, R.id.my_about, "field 'aboutLayout'", RelativeLayout.class);
    aboutRow = view1;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before doClick runs, so
    // a double tap does not open the same screen twice.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures target, so the view keeps the fragment reachable until
        // unbind() removes the listener.
        target.showAbout();
      }
    });
    target.subModelRecyclerView = Utils.findRequiredViewAsType(view, R.id.rlv_sub_model, "field 'subModelRecyclerView'", RecyclerView.class);
    View view2 = Utils.findRequiredView(view, R.id.my_find_org_code, "field 'orgCodeLayout' and method 'findOrgCode'");
    target.orgCodeLayout = Utils.castView(view2, R.id.my_find_org_code, "field 'orgCodeLayout'", RelativeLayout.class);
    orgCodeRow = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findOrgCode();
      }
    });
    View view3 = Utils.findRequiredView(view, R.id.my_feedback, "field 'feedbackView' and method 'feedback'");
    target.feedbackView = Utils.castView(view3, R.id.my_feedback, "field 'feedbackView'", RelativeLayout.class);
    feedbackRow = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
    View view4 = Utils.findRequiredView(view, R.id.my_org_change, "field 'orgChangeLayout' and method 'changeOrg'");
    target.orgChangeLayout = Utils.castView(view4, R.id.my_org_change, "field 'orgChangeLayout'", RelativeLayout.class);
    orgChangeRow = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeOrg();
      }
    });
    target.recommendSwitch = Utils.findRequiredViewAsType(view, R.id.st_recommend, "field 'recommendSwitch'", Switch.class);
    View view5 = Utils.findRequiredView(view, R.id.my_privacy_recall, "field 'recallView' and method 'recall'");
    target.recallView = Utils.castView(view5, R.id.my_privacy_recall, "field 'recallView'", RelativeLayout.class);
    recallRow = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recall();
      }
    });
    View view6 = Utils.findRequiredView(view, R.id.my_exit, "field 'exitBtn' and method 'handleLogout'");
    // This row is cast to Button rather than RelativeLayout, so changing its type in the layout
    // makes this cast throw during binding.
    target.exitBtn = Utils.castView(view6, R.id.my_exit, "field 'exitBtn'", Button.class);
    exitRow = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLogout();
      }
    });
    View view7 = Utils.findRequiredView(view, R.id.my_share_app, "field 'shareQrLayout' and method 'shareApp'");
    target.shareQrLayout = Utils.castView(view7, R.id.my_share_app, "field 'shareQrLayout'", RelativeLayout.class);
    shareAppRow = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareApp();
      }
    });
    // From here on, rows get only a click handler; the description names just the method because
    // no fragment field receives the view.
    View view8 = Utils.findRequiredView(view, R.id.myself_headlayout, "method 'showUserInfo'");
    headRow = view8;
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showUserInfo();
      }
    });
    View view9 = Utils.findRequiredView(view, R.id.my_clean_cache, "method 'cleanCache'");
    cleanCacheRow = view9;
    view9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanCache();
      }
    });
    View view10 = Utils.findRequiredView(view, R.id.my_check_app, "method 'checkUpdate'");
    checkUpdateRow = view10;
    view10.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUpdate();
      }
    });
    View view11 = Utils.findRequiredView(view, R.id.my_language, "method 'changeLanguage'");
    languageRow = view11;
    view11.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeLanguage();
      }
    });
    View view12 = Utils.findRequiredView(view, R.id.my_privacy, "method 'privacy'");
    privacyRow = view12;
    view12.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacy();
      }
    });
    View view13 = Utils.findRequiredView(view, R.id.my_icp, "method 'gotoIcp'");
    icpRow = view13;
    view13.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoIcp();
      }
    });
  }

  /**
   * Clears references in a fixed order: first the target field, then the fragment's 15 view
   * fields, then the 13 listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadImgIv = null;
    target.mHeadUserNameTv = null;
    target.mHeadUserPhoneTv = null;
    target.mMyOrgNameTv = null;
    target.mAppVersionTv = null;
    target.languageTypeTv = null;
    target.aboutLayout = null;
    target.subModelRecyclerView = null;
    target.orgCodeLayout = null;
    target.feedbackView = null;
    target.orgChangeLayout = null;
    target.recommendSwitch = null;
    target.recallView = null;
    target.exitBtn = null;
    target.shareQrLayout = null;

    // Setting the listener to null drops the anonymous listener and, with it, the view's link to
    // the fragment; the row field is then cleared as well.
    aboutRow.setOnClickListener(null);
    aboutRow = null;
    orgCodeRow.setOnClickListener(null);
    orgCodeRow = null;
    feedbackRow.setOnClickListener(null);
    feedbackRow = null;
    orgChangeRow.setOnClickListener(null);
    orgChangeRow = null;
    recallRow.setOnClickListener(null);
    recallRow = null;
    exitRow.setOnClickListener(null);
    exitRow = null;
    shareAppRow.setOnClickListener(null);
    shareAppRow = null;
    headRow.setOnClickListener(null);
    headRow = null;
    cleanCacheRow.setOnClickListener(null);
    cleanCacheRow = null;
    checkUpdateRow.setOnClickListener(null);
    checkUpdateRow = null;
    languageRow.setOnClickListener(null);
    languageRow = null;
    privacyRow.setOnClickListener(null);
    privacyRow = null;
    icpRow.setOnClickListener(null);
    icpRow = null;
  }
}
