/*
 * Shows the signed-in user's profile and sends edits to the server. The profile covers nickname,
 * gender, birthday, email, phone, department and avatar, all read from the FusionField cache.
 * bindUserInfo fills the views in initView and again on every onResume. The gender popup, date
 * picker and image picker change single fields. The confirm button runs submitUserInfo, which
 * posts the values and on success writes them back into the cached UserInfoModel and posts an
 * event. A task passed in the launch bundle is reported when the matching field is already filled,
 * or after an avatar upload, a profile save or a return from the department page. Its completion
 * callback clears the task and closes the activity.
 */
package com.raldavan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.v5.AliLogHelper;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.request.RequestOptions;
import com.raldavan.model.LoginType;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.dialog.DismissCallback;
import com.raldavan.event.EventHeadImg;
import com.raldavan.model.Result;
import com.raldavan.model.TaskScoreModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.instance.UserInfoModel;
import com.raldavan.presenter.AccountPresenter;
import com.raldavan.task.TaskReporter;
import com.raldavan.utils.StringUtils;
import com.raldavan.widget.ImageCaptureHelper;
import com.raldavan.widget.ImagePickerDialog;
import com.raldavan.widget.LoadingDialog;

import cn.com.teldadex.GlideHelper;
import imageloader.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements the picker listener so the avatar source dialog opened by setHeadImg reports its
 * choice back through onImageSourceChosen.
 */
public class MyDataActivity extends BaseNavActivity implements ImagePickerDialog.ImagePickerListener {

    /**
     * Rebuilt on every showBirthdayPicker call; only the latest picker is held.
     */
    TimePickerView datePicker;

    @BindView(cn.com.teldadex.R.id.btn_resetdata_confirm)
    Button mConfirmBtn;
    @BindView(cn.com.teldadex.R.id.myself_data_gender_layout)
    RelativeLayout mGenderLayout;
    @BindView(cn.com.teldadex.R.id.myself_data_gender_tv)
    TextView mGenderTv;
    /**
     * A plain TextView filled only from the cache or the date picker. When it shows just the hint,
     * getText returns an empty string, so an empty birthday is submitted.
     */
    @BindView(cn.com.teldadex.R.id.myself_data_birthday_et)
    TextView mBirthdayTv;
    @BindView(cn.com.teldadex.R.id.myself_data_headimg_iv)
    ImageView mHeadIv;
    /**
     * Full-size avatar overlay, shown by tapping the small avatar and hidden by tapping the
     * overlay itself.
     */
    @BindView(cn.com.teldadex.R.id.iv_head_img_scroll)
    ImageView mHeadImgScrollImageView;
    @BindView(cn.com.teldadex.R.id.myself_data_headimg_tv)
    TextView mHeadTv;
        @BindView(cn.com.teldadex.R.id.myself_data_nickname_et)
        EditText    mNickNameEt;

    @BindView(cn.com.teldadex.R.id.myself_data_org_et)
    TextView mOrgTextView;
    @BindView(cn.com.teldadex.R.id.myself_data_departments_et)
    TextView mDepartmentsTextView;
    @BindView(cn.com.teldadex.R.id.myself_data_email_et)
    EditText mEmailEt;
    @BindView(cn.com.teldadex.R.id.myself_data_phone_layout)
    RelativeLayout mPhoneLayout;
    @BindView(cn.com.teldadex.R.id.myself_data_birthday_layout)
    RelativeLayout mBirthdayLayout;

    @BindView(cn.com.teldadex.R.id.myself_data_departments_layout)
    RelativeLayout mDepartmentsLayout;

    /**
     * This row and the password row below are hidden by bindUserInfo for the CARSI and THIRD login
     * methods.
     */
    @BindView(cn.com.teldadex.R.id.myself_data_deregister_rl)
    RelativeLayout drgLayout;
    @BindView(cn.com.teldadex.R.id.myself_data_pwd_rl)
    RelativeLayout pwdLayout;

    @BindView(cn.com.teldadex.R.id.myself_data_phone_et)
    TextView mPhoneTv;


    /**
     * Non-null only while the gender popup is on screen; dismissGenderPopup sets it back to null.
     */
    private PopupWindow genderPopup;
    /**
     * Created only when the camera source is chosen; onActivityResult forwards results to it
     * whenever it is non-null.
     */
    private ImageCaptureHelper imageCapture;
    /**
     * Task from the launch bundle; while non-null, a successful save or upload reports it, and
     * taskCompleteCallback sets it to null.
     */
    private TaskScoreModel.TasksBean task;

    @Override
    protected int getLayoutId() {
        return cn.com.teldadex.R.layout.activity_my_data;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }


    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    private boolean loaded = false;
    private String nickName;
    /**
     * Gender code sent on submit: 1 is female, any other value is shown as male. Seeded from the
     * cache in bindUserInfo and changed by the gender popup.
     */
    private int sex;
    private String birthday;
    private String email;
    /**
     * Set on the first touch of the email field. submitUserInfo checks the email format only when
     * this is true, so an untouched prefilled or empty email is submitted unchecked.
     */
    private boolean emailTouched = false;
    private LoadingDialog loadingWidget;
    /**
     * Written on the background thread in handleIntentExtras; true when the task's field is
     * already filled locally.
     */
    private boolean taskPending;

    @Override
    protected void initView() {
        setTitleText(AppHelper.appContext.getString(cn.com.teldadex.R.string.my_status));

        // Also called from onResume, so on first open the views are bound twice.
        bindUserInfo();

        // The avatar is loaded only when a cached image URL exists; otherwise the layout's default
        // image stays.
        if (!TextUtils.isEmpty(FusionField.getUserHeadImg())) {
            ImageLoader.getInstance().loadImage(this, mHeadIv, FusionField.getUserHeadImg(),
                    cn.com.teldadex.R.drawable.headimage,
                    cn.com.teldadex.R.drawable.headimage,3);
        }
    }


    /**
     * 解析intent的参数
     */
    @Override
    protected void handleIntentExtras(final Bundle bundle) {

        // The bundle read and the cache checks run on a new thread, so the error toast is posted
        // back to the main thread with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // 得到当前需要完成的任务信息
                task = (TaskScoreModel.TasksBean) bundle.getSerializable("child");
                // With no "child" extra the task stays null, so no later save or upload reports
                // anything.
                if (task == null) {
                    runOnUiThread(() -> Toast.makeText(MyDataActivity.this, AppHelper.appContext.getString(cn.com.teldadex.R.string.error_des), Toast.LENGTH_SHORT).show());
                    return;
                }
                // Task ids 2, 3, 4 and 20 map to nickname, avatar, email and department; any other
                // id leaves taskPending false. Example: id 4 with a cached email makes taskPending
                // true, the task is reported at once, and the completion callback may then close
                // the page soon after it opened.
                taskPending = false;
                switch (task.getTaskId()) {
                    case 2: // 个人信息
                        if (!StringUtils.isBlank(FusionField.getUserNick())) {
                            // 本地已经填写，则可以提交这个任务信息
                            taskPending = true;
                        }
                        break;
                    case 3: // 头像
                        if (!StringUtils.isBlank(FusionField.getUserHeadImg())) {
                            taskPending = true;
                        }
                        break;
                    case 4: // 邮箱
                        if (!StringUtils.isBlank(FusionField.getUserEmail())) {
                            taskPending = true;
                        }
                        break;
                    case 20: // 部门信息
                        if (!StringUtils.isBlank(FusionField.getDepart())) {
                            taskPending = true;
                        }
                        break;
                }

                if (taskPending) {
                    // 本地已经填写资料了，可以上报
                    TaskReporter.submitCommonTask(task, taskCompleteCallback);
                }

            }
        }).start();
    }

    /**
     * Builds a new formatter on each call and produces a zero-padded date; for example, 5 March
     * 1990 gives "1990-03-05".
     */
    public String formatBirthday(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 上传用户头像
     */
    public void uploadHeadImage(final File file) {
        // onPrepare shows the loading dialog, and each of onFailure, onError and onSuccess
        // dismisses it.
        new AccountPresenter(this)
                .uploadAvatar(FusionField.getUserToken(), file, new AccountPresenter.ResultCallback<Result>() {
                    @Override
                    public void onFailure(String message) {
                        showMessage(message);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(String message) {
                        showMessage(message);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Result result) {
                        dismissLoadingDialog();
                        // Shows the local file just uploaded instead of fetching the server's
                        // copy.
                        ImageLoader.getInstance().loadImage(mHeadIv.getContext(), mHeadIv, file,
                                cn.com.teldadex.R.drawable.headimage,
                                cn.com.teldadex.R.drawable.headimage,3);

                        // 发送event，通知头像已更新
                        EventHeadImg eventHeadImg = new EventHeadImg();
                        eventHeadImg.image = file;
                        // Subscribers to EventHeadImg on the default EventBus receive the new
                        // image file.
                        org.greenrobot.eventbus.EventBus.getDefault().post(eventHeadImg);

                        // Updates the cached model in place with the photo URL from the server, so
                        // later reads and bindUserInfo see it; skipped when no user is cached.
                        UserInfoModel userInfo = FusionField.getUserInfo();
                        if (userInfo != null) {
                            userInfo.setPhoto(result.getPhoto());
                            FusionField.setInstance(FusionField.getInstance());
                        }

                        // Any pending task is reported after an avatar upload, whatever its task
                        // id.
                        if (task != null) {
                            TaskReporter.submitCommonTask(task, taskCompleteCallback);
                        }
                    }

                    @Override
                    public void onPrepare() {
                        showDefaultLoading();
                    }
                });
    }

    // 任务上报完成后的回调
    public DismissCallback taskCompleteCallback = new DismissCallback() {
        @Override
        public void onComplete() {
            task = null;
            finish();
        }
    };


    /**
     * 绑定user信息
     */
    private void bindUserInfo() {

        // With no cached user the profile views keep their layout defaults, but the organisation
        // text, department row, email listener and login-method rows are still set.
        UserInfoModel userModel = FusionField.getUserInfo();
        if (userModel != null) {
            if (TextUtils.isEmpty(userModel.getUserName())) {
                mNickNameEt.setHint(AppHelper.appContext.getString(cn.com.teldadex.R.string.active_nickname));
            } else {
                mNickNameEt.setText(userModel.getUserName());
            }

            sex = userModel.getSex();
            // Example: sex 1 shows the female label, while 0 or any other value shows the male
            // label.
            mGenderTv.setText(userModel.getSex() == 1 ? AppHelper.appContext.getString(cn.com.teldadex.R.string.female) : AppHelper.appContext.getString(cn.com.teldadex.R.string.male));

            mPhoneTv.setText(userModel.getPhone());
            if (TextUtils.isEmpty(userModel.getBirthday())) {
                mBirthdayTv.setHint(AppHelper.appContext.getString(cn.com.teldadex.R.string.active_usergender_hint));
            } else {
                mBirthdayTv.setText(userModel.getBirthday());
            }
            if (TextUtils.isEmpty(userModel.getEmail())) {
                mEmailEt.setHint(AppHelper.appContext.getString(cn.com.teldadex.R.string.active_usermail_hint));
            } else {
                mEmailEt.setText(userModel.getEmail());
            }

            if (TextUtils.isEmpty(userModel.getDepartName())) {
                // Without a department name, the "set" prompt is written as real text rather than
                // as a hint.
                mDepartmentsTextView.setText(AppHelper.appContext.getString(cn.com.teldadex.R.string.str_set));
            } else {
                mDepartmentsTextView.setText(userModel.getDepartName());
            }
        }
        mOrgTextView.setText(FusionField.getInstanceBaseOrgTitle());

        // A null or empty department list hides the department row.
        if (FusionField.departList != null && FusionField.departList.size() > 0) {
            // 当存在部门时才显示"所属部门"栏目
            mDepartmentsLayout.setVisibility(View.VISIBLE);
        } else {
            // 当不存在部门时隐藏"所属部门"栏目
            mDepartmentsLayout.setVisibility(View.GONE);
        }

        // Returning false lets the touch still reach the EditText for focus and typing; the
        // listener only records that a touch happened. Each bindUserInfo call replaces it with a
        // new one.
        mEmailEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emailTouched = true;
                return false;
            }
        });

        //登录方式为2或3时隐藏重置密码和注销栏目
        int loginMethod = FusionField.getLoginMethodType();
        // Users who signed in through CARSI or a third-party method get neither the password reset
        // row nor the deregister row.
        if (loginMethod == LoginType.LOGIN_METHOD_TYPE_CARSI || loginMethod == LoginType.LOGIN_METHOD_TYPE_THIRD) {
            pwdLayout.setVisibility(View.GONE);
            drgLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(cn.com.teldadex.R.id.btn_resetdata_confirm)
    void changeData() {

        submitUserInfo();
    }

    @OnClick(cn.com.teldadex.R.id.myself_data_departments_layout)
    void changeDepartments() {
        // Request code 1 is matched in onActivityResult to report the department task.
        navigateForResult(DepartActivity.class, 1);
    }

    /**
     * Only LOGINTYPE_PERSON users are sent to the password page; for others the click does
     * nothing.
     */
    @OnClick(cn.com.teldadex.R.id.myself_data_pwd_rl)
    void handleResetPwd() {
        // 仅 loginType 为 1 时可重置密码
        if(FusionField.loginType == FusionField.LOGINTYPE_PERSON)
            navigateTo(ForgetPasswordActivity.class);
    }

    @OnClick(cn.com.teldadex.R.id.myself_data_deregister_rl)
    void handleDrgUser() {
        // For LOGINTYPE_PERSON users, builds the deregister confirmation dialog. Its commit
        // callback opens CloseAccountActivity and logs the action.
        if(FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
            CaptchaTipDialog captchaDialog = new CaptchaTipDialog(this,
                    AppHelper.appContext.getString(cn.com.teldadex.R.string.str_access_logout_confirme),
                    AppHelper.appContext.getString(cn.com.teldadex.R.string.str_access_logout_content),
                    AppHelper.appContext.getString(cn.com.teldadex.R.string.btn_text_cancel),
                    AppHelper.appContext.getString(cn.com.teldadex.R.string.btn_text_confirm));


            captchaDialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
                @Override
                public void commit() {
                    navigateTo(CloseAccountActivity.class);
                    AliLogHelper.getInstance().logDrgUser();
                }
            });
        }
    }

    @OnClick(cn.com.teldadex.R.id.myself_data_phone_layout)
    void changePhone() {
        navigateTo(MydataChangePhoneActivity.class);
    }

    @Override
    public void finish() {
        // Every way of closing this page, including task completion, returns result code 1 to the
        // caller.
        setResult(1);
        super.finish();
    }

    /**
     * 修改用户信息，如果是完成任务来的，需要上报任务
     */
    private void submitUserInfo() {
        // The three text fields are read and trimmed; sex comes from the field kept by the gender
        // popup, not from a view.
        nickName = mNickNameEt.getText().toString().trim();
        birthday = mBirthdayTv.getText().toString().trim();
        email = mEmailEt.getText().toString().trim();
        // Example: a touched email field holding "abc" fails the check, shows a toast and aborts
        // the submit.
        if (emailTouched && !StringUtils.isEmail(email)) {

            Toast.makeText(getApplication(), AppHelper.appContext.getString(cn.com.teldadex.R.string.str_input_email), Toast.LENGTH_SHORT).show();
            // The new hint is visible only while the field is empty.
            mEmailEt.setHint(AppHelper.appContext.getString(cn.com.teldadex.R.string.str_set_email));
            return;
        }

        // The request runs on the IO scheduler and delivers on the main thread, so the callbacks
        // below can touch views and show toasts.
        addSubscription(RetrofitManager.getService().resetDataV2("uc/resetUserInfo",
                FusionField.getUserToken(), nickName, sex, birthday, email)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<Result>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onBusinessError(String errorMsg) {
                        showMessage(errorMsg);
                    }

                    @Override
                    protected void onRequestError(String errorMsg) {
                        showMessage(errorMsg);
                    }

                    @Override
                    protected void onData(ApiResponse<Result> response) {

                        // Code 2 means the session expired: the login type is set to logged out
                        // and the phone login page opens, while this page stays in the back stack.
                        // Any other non-zero code shows the server message.
                        if (response.code == 2) {//过期
                            FusionField.loginType = FusionField.LOGINTYPE_OUT;
                            Toast.makeText(getApplication(), AppHelper.appContext.getString(cn.com.teldadex.R.string.str_login_expired_again), Toast.LENGTH_SHORT).show();
                            navigateTo(LoginActivityByPhone.class);
                        } else if (response.code != 0) {
                            Toast.makeText(getApplication(), response.msg, Toast.LENGTH_SHORT).show();
                        } else {

                            // With code 0, a result of 1 means saved; any other result shows the
                            // failure toast and leaves the cache unchanged.
                            if (response.data.getResult() == 1) {
                                // Copies the submitted values into the cached model so other
                                // screens reading FusionField see them without a reload.
                                UserInfoModel userInfo = FusionField.getUserInfo();
                                if (userInfo != null) {
                                    userInfo.setUserName(nickName);
                                    userInfo.setSex(sex);
                                    userInfo.setBirthday(birthday);
                                    userInfo.setEmail(email);
                                }
                                FusionField.setInstance(FusionField.getInstance());

                                // 发送event，通知用户信息已更新
                                UserInfoChangedEvent event = new UserInfoChangedEvent();
                                // Subscribers to UserInfoChangedEvent are told to refresh; the
                                // event carries no data.
                                org.greenrobot.eventbus.EventBus.getDefault().post(event);

                                // Reporting the task leads to taskCompleteCallback, which finishes
                                // this page; the success toast below is still shown.
                                if (task != null) {
                                    // 上报任务
                                    TaskReporter.submitCommonTask(task, taskCompleteCallback);
                                }
                                Toast.makeText(getApplication(), AppHelper.appContext.getString(cn.com.teldadex.R.string.str_access_info_change_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplication(), AppHelper.appContext.getString(cn.com.teldadex.R.string.str_access_info_change_fail), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }));
    }


    @OnClick(cn.com.teldadex.R.id.myself_data_birthday_layout)
    void onBirthdayClick() {
        showBirthdayPicker();
    }

    private void showBirthdayPicker() {
        // Years run from 1890 to 2200, the wheels don't wrap, and the picker always opens on
        // today's date, not the stored birthday.
        datePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // 控制时间范围
        datePicker.setRange(1890, 2200);
        datePicker.setTime(new Date());
        datePicker.setCyclic(false);

        datePicker.setCancelable(true);
        datePicker.setTitle(AppHelper.appContext.getString(cn.com.teldadex.R.string.str_select_birthday));
        datePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A selection only updates the text; nothing is sent until the confirm button is
                // pressed.
                mBirthdayTv.setText(formatBirthday(date));
            }
        });

        datePicker.show();
    }

    @OnClick(cn.com.teldadex.R.id.myself_data_gender_layout)
    void resetGender() {
        showGenderPopup();
    }

    /**
     * Does nothing when no popup is held, so the second call made through the linked checkbox
     * listeners has no effect.
     */
    private void dismissGenderPopup() {
        if (genderPopup != null) {
            genderPopup.dismiss();
            genderPopup = null;
        }
    }

    @OnClick(cn.com.teldadex.R.id.myself_data_headimg_iv)
    void scollHeadImg() {
        // The overlay appears only when a cached avatar URL exists; a failed load shows the
        // default head image.
        if (!TextUtils.isEmpty(FusionField.getUserHeadImg())) {
            mHeadImgScrollImageView.setVisibility(View.VISIBLE);
            GlideHelper.with(this).load(FusionField.getUserHeadImg())
                    .apply(new RequestOptions().error(cn.com.teldadex.R.drawable.headimage))
                    .into(mHeadImgScrollImageView);
        }
    }

    @OnClick(cn.com.teldadex.R.id.myself_data_headimg_tv)
    void setHeadImg() {
        // commitAllowingStateLoss adds the dialog even if the activity state was already saved,
        // where commit would throw. The fragment is tagged with this class's simple name.
        ImagePickerDialog imagePicker = ImagePickerDialog.newInstance(null);
        imagePicker.setListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(imagePicker, getClass().getSimpleName());
        transaction.commitAllowingStateLoss();

    }

    private void showGenderPopup() {
        View genderPopupView = View.inflate(this, cn.com.teldadex.R.layout.popupwindow_gender_choice, null);
        final CheckBox man = genderPopupView.findViewById(cn.com.teldadex.R.id.gender_man);//男
        final CheckBox women = genderPopupView.findViewById(cn.com.teldadex.R.id.gender_women);//女

        // The initial checks come from the cached sex, which the listeners below keep in step with
        // the sex field. They are set before the listeners are attached, so no callback fires
        // here.
        if (FusionField.getUserInfo() != null && FusionField.getUserInfo().getSex() == 1) {//性别为1时选中女
            women.setChecked(true);
            man.setChecked(false);
        } else {
            women.setChecked(false);
            man.setChecked(true);
        }

        // The popup is 80% of the screen width, wraps its height and is focusable, and it is
        // centred on the decor view.
        genderPopup = new PopupWindow(genderPopupView, (int) (AppHelper.getScreenWidth(this) * 0.8), RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        // 设置背景颜色变暗
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the window to 0.4 alpha while the popup is open; the dismiss listener sets alpha
        // back to 1.
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        genderPopup.setTouchable(true);
        genderPopup.setOutsideTouchable(true);
        // A background drawable, even an empty one, is set so touches outside dismiss the popup.
        genderPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        genderPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        genderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });

        // The two boxes act as one choice: changing one sets the other to the opposite, which
        // fires the other listener too. Example: tapping the already checked man box unchecks it,
        // checks women, sets sex to 1 and shows the female label. A CheckBox set to its current
        // state fires no callback, so the chain stops there.
        man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                women.setChecked(!isChecked);
                sex = isChecked ? 0 : 1;

                mGenderTv.setText(isChecked ? AppHelper.appContext.getString(cn.com.teldadex.R.string.male) : AppHelper.appContext.getString(cn.com.teldadex.R.string.female));
                UserInfoModel userInfo = FusionField.getUserInfo();
                if (userInfo != null) {
                    // Writes the cached model at once, so reopening the popup shows the new choice
                    // even before the profile is submitted.
                    userInfo.setSex(isChecked ? 0 : 1);
                }

                dismissGenderPopup();
            }
        });

        women.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                man.setChecked(!isChecked);
                sex = isChecked ? 1 : 0;

                mGenderTv.setText(isChecked ? AppHelper.appContext.getString(cn.com.teldadex.R.string.female) : AppHelper.appContext.getString(cn.com.teldadex.R.string.male));

                UserInfoModel userInfo = FusionField.getUserInfo();
                if (userInfo != null) {
                    userInfo.setSex(isChecked ? 1 : 0);
                }

                dismissGenderPopup();
            }
        });
    }

    @Override
    public void onImageSourceChosen(int type) {
        // Only source type 2 starts a photo capture; other types do nothing here.
        if (type == 2) {

            imageCapture = new ImageCaptureHelper();
            // The photo goes to the head image directory, named with the current time in
            // milliseconds and a .png suffix.
            imageCapture.takePhoto(this, new File(AppHelper.getHeadImgDir(), System.currentTimeMillis() + ".png")
                    .getAbsolutePath(), new ImageCaptureHelper.CaptureCallback() {
                @Override
                public void onError(String message) {
                    Toast.makeText(MyDataActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResult(File file) {
                    uploadHeadImage(file);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {

        // Runs before super and receives every result, including the department page's request
        // code 1.
        if (imageCapture != null) {
            imageCapture.onActivityResult(reqCode, data);
        }
        super.onActivityResult(reqCode, resCode, data);

        // 从部门页面返回后上报任务
        if (reqCode == 1 && resCode == 1) {
            if (task != null) {
                TaskReporter.submitCommonTask(task, taskCompleteCallback);
            }
        }
    }

    @Override
    protected void onResume() {
        // Rebinding here shows changes made on other screens, such as a new phone number or
        // department.
        super.onResume();
        bindUserInfo();
    }

    /**
     * user info changed.
     */
    public static class UserInfoChangedEvent {
    }


    @OnClick(cn.com.teldadex.R.id.iv_head_img_scroll)
    void closeScollheadImg() {
        mHeadImgScrollImageView.setVisibility(View.GONE);
    }

}
