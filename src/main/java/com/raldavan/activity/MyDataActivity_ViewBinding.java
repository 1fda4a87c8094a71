/*
 * Connects the views of a MyDataActivity layout to the activity's fields, routes clicks on ten of
 * them to activity methods, and undoes all of it in unbind. The constructor looks up each id under
 * the source view. Where a view also has a click handler, it is cast separately and stored in a
 * private field so unbind can detach its listener later. Construction must happen on the UI thread
 * after the layout is inflated, because every lookup is required. unbind clears the target first,
 * so a second call is rejected before any field is touched.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public class MyDataActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it becomes null in unbind, which is how a repeated
   * unbind is detected.
   */
  private MyDataActivity target;

  /**
   * Every field from here down holds a view that received a click listener, so unbind can remove
   * it. All of them are set in the constructor, which unbind relies on when it dereferences them
   * without null checks.
   */
  private View headImgView;
  private View headTextView;
  private View birthdayLayoutView;
  private View genderLayoutView;
  private View phoneLayoutView;
  private View confirmView;
  private View departmentsLayoutView;
  private View closeScrollView;
  private View pwdLayoutView;
  private View drgLayoutView;

  @UiThread
  public MyDataActivity_ViewBinding(MyDataActivity activity) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's inflated content.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MyDataActivity_ViewBinding(final MyDataActivity activity, View source) {
    this.target = activity;

    View view;
    // findRequiredView throws if the id is missing. The description string names the field and
    // handler and only appears in that error message.
    view = Utils.findRequiredView(source, R.id.myself_data_headimg_iv, "field 'mHeadIv' and method 'scollHeadImg'");
    // castView checks that the found view is an ImageView before it is assigned to the activity
    // field.
    activity.mHeadIv = Utils.castView(view, R.id.myself_data_headimg_iv, "field 'mHeadIv'", ImageView.class);
    // Kept so unbind can clear this view's listener.
    headImgView = view;
    // Debouncing listeners suppress a quick second tap, so the handler does not run twice for one
    // gesture. The anonymous listener captures the activity, and it stays referenced until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.scollHeadImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.myself_data_headimg_tv, "field 'mHeadTv' and method 'setHeadImg'");
    activity.mHeadTv = Utils.castView(view, R.id.myself_data_headimg_tv, "field 'mHeadTv'", TextView.class);
    headTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.setHeadImg();
      }
    });
    // These views have no click handler, so findRequiredViewAsType finds and casts them in one
    // step and no private reference is kept.
    activity.mNickNameEt = Utils.findRequiredViewAsType(source, R.id.myself_data_nickname_et, "field 'mNickNameEt'", EditText.class);
    activity.mGenderTv = Utils.findRequiredViewAsType(source, R.id.myself_data_gender_tv, "field 'mGenderTv'", TextView.class);
    activity.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.myself_data_phone_et, "field 'mPhoneTv'", TextView.class);
    activity.mBirthdayTv = Utils.findRequiredViewAsType(source, R.id.myself_data_birthday_et, "field 'mBirthdayTv'", TextView.class);
    activity.mEmailEt = Utils.findRequiredViewAsType(source, R.id.myself_data_email_et, "field 'mEmailEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.myself_data_birthday_layout, "field 'mBirthdayLayout' and method 'onBirthdayClick'");
    activity.mBirthdayLayout = Utils.castView(view, R.id.myself_data_birthday_layout, "field 'mBirthdayLayout'", RelativeLayout.class);
    birthdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onBirthdayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.myself_data_gender_layout, "field 'mGenderLayout' and method 'resetGender'");
    activity.mGenderLayout = Utils.castView(view, R.id.myself_data_gender_layout, "field 'mGenderLayout'", RelativeLayout.class);
    genderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.resetGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.myself_data_phone_layout, "field 'mPhoneLayout' and method 'changePhone'");
    activity.mPhoneLayout = Utils.castView(view, R.id.myself_data_phone_layout, "field 'mPhoneLayout'", RelativeLayout.class);
    phoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.changePhone();
      }
    });
    // The confirm button is cast to Button, so the layout must use a Button or a subclass of it
    // for this id.
    view = Utils.findRequiredView(source, R.id.btn_resetdata_confirm, "field 'mConfirmBtn' and method 'changeData'");
    activity.mConfirmBtn = Utils.castView(view, R.id.btn_resetdata_confirm, "field 'mConfirmBtn'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.changeData();
      }
    });
    // Bound between the click-bound layouts; the order of lookups does not matter, since each is
    // independent of the others.
    activity.mOrgTextView = Utils.findRequiredViewAsType(source, R.id.myself_data_org_et, "field 'mOrgTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.myself_data_departments_layout, "field 'mDepartmentsLayout' and method 'changeDepartments'");
    activity.mDepartmentsLayout = Utils.castView(view, R.id.myself_data_departments_layout, "field 'mDepartmentsLayout'", RelativeLayout.class);
    departmentsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.changeDepartments();
      }
    });
    activity.mDepartmentsTextView = Utils.findRequiredViewAsType(source, R.id.myself_data_departments_et, "field 'mDepartmentsTextView'", TextView.class);
    // Clicking the scrolled head image calls closeScollheadImg, while clicking the small head
    // image at the top calls scollHeadImg, so the two handlers pair up.
    view = Utils.findRequiredView(source, R.id.iv_head_img_scroll, "field 'mHeadImgScrollImageView' and method 'closeScollheadImg'");
    activity.mHeadImgScrollImageView = Utils.castView(view, R.id.iv_head_img_scroll, "field 'mHeadImgScrollImageView'", ImageView.class);
    closeScrollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.closeScollheadImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.myself_data_pwd_rl, "field 'pwdLayout' and method 'handleResetPwd'");
    activity.pwdLayout = Utils.castView(view, R.id.myself_data_pwd_rl, "field 'pwdLayout'", RelativeLayout.class);
    pwdLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.handleResetPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.myself_data_deregister_rl, "field 'drgLayout' and method 'handleDrgUser'");
    activity.drgLayout = Utils.castView(view, R.id.myself_data_deregister_rl, "field 'drgLayout'", RelativeLayout.class);
    drgLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.handleDrgUser();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDataActivity activity = this.target;
    // A null target means unbind already ran. Throwing here stops the listener fields, which are
    // already null, from being dereferenced.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the other steps, so the binding counts as released even though the rest of
    // this method only nulls references.
    this.target = null;

    // Nulling the activity's view fields drops its references to the view tree.
    activity.mHeadIv = null;
    activity.mHeadTv = null;
    activity.mNickNameEt = null;
    activity.mGenderTv = null;
    activity.mPhoneTv = null;
    activity.mBirthdayTv = null;
    activity.mEmailEt = null;
    activity.mBirthdayLayout = null;
    activity.mGenderLayout = null;
    activity.mPhoneLayout = null;
    activity.mConfirmBtn = null;
    activity.mOrgTextView = null;
    activity.mDepartmentsLayout = null;
    activity.mDepartmentsTextView = null;
    activity.mHeadImgScrollImageView = null;
    activity.pwdLayout = null;
    activity.drgLayout = null;

    // Removing each listener releases the anonymous class and, with it, the activity it captured.
    // Each view is then forgotten. This must come after the target check, because these fields are
    // already null on a second call.
    headImgView.setOnClickListener(null);
    headImgView = null;
    headTextView.setOnClickListener(null);
    headTextView = null;
    birthdayLayoutView.setOnClickListener(null);
    birthdayLayoutView = null;
    genderLayoutView.setOnClickListener(null);
    genderLayoutView = null;
    phoneLayoutView.setOnClickListener(null);
    phoneLayoutView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    departmentsLayoutView.setOnClickListener(null);
    departmentsLayoutView = null;
    closeScrollView.setOnClickListener(null);
    closeScrollView = null;
    pwdLayoutView.setOnClickListener(null);
    pwdLayoutView = null;
    drgLayoutView.setOnClickListener(null);
    drgLayoutView = null;
  }
}
