/*
 * Supplies the shared lifecycle for the app's activities. onCreate applies an optional grayscale
 * filter, records screen metrics, lets the subclass build its content view, binds views, pushes
 * the activity onto ActivityStack, passes intent extras on and finally calls initView. A network
 * listener made in onCreate is attached to NetworkStateReceiver in onStart and detached in onStop
 * and onDestroy, and it forwards events to overridable hooks. One loading dialog and a lazily
 * built subscription group are held per activity, and both are released in onStop.
 */
package com.raldavan.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import cn.com.teldadex.R;

import com.badoo.mobile.util.WeakHandler;
import com.google.android.material.snackbar.Snackbar;
import com.raldavan.config.AppHelper;
import com.raldavan.config.Constants;
import com.raldavan.config.FusionField;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.utils.network.NetworkStateReceiver;
import com.raldavan.widget.LoadingDialog;

import network.NetworkStateListener;
import network.NetworkType;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Subclasses supply the layout id, snackbar anchor, intent handling, view setup and transition
 * choice. onCreate never calls setContentView itself, so setupContentView is where content must
 * actually be attached.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * className and context are assigned in onCreate after setupContentView and binding, so both
     * are null inside that hook.
     */
    protected String className;
    protected Context context = null;

    /**
     * The screen fields are filled from DisplayMetrics in onCreate before setupContentView runs.
     * Width and height are in pixels and density is the scale factor. All three are zero until
     * then.
     */
    protected int screenWidth = 0;


    protected int screenHeight = 0;
    protected float screenDensity = 0;

    protected WeakHandler weakHandler = new WeakHandler();

    protected abstract boolean isTransitionEnabled();

    protected abstract TransitionType getTransitionType();

    protected abstract void initView();

    protected abstract View getSnackbarAnchor();

    /**
     * The single loading dialog for this activity. It is created on first show and set back to
     * null whenever dismissLoadingDialogDelayed dismisses it, so the setters below do nothing
     * while no dialog exists.
     */
    LoadingDialog loadingDialog;

    /**
     * Created in onCreate, so the registration in onStart always receives a non-null listener.
     */
    private NetworkStateListener networkListener = null;

    protected abstract int getLayoutId();

    public enum TransitionType {
        LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE
    }

    /**
     * Returns true for null audio and for any album type other than Magazine, Book or Album. For
     * those three types the result comes from checkAccess with the same arguments.
     */
    public boolean checkAudioAccess(AudioInfo audioInfo, boolean isFull, int newResourceLevel) {

        if (audioInfo != null) {
            if (audioInfo.getAlbum_type() == Constants.AlbumType.Magazine.getIndex()) {
                return checkAccess(isFull, newResourceLevel);
            } else if (audioInfo.getAlbum_type() == Constants.AlbumType.Book.getIndex() || audioInfo.getAlbum_type() == Constants.AlbumType.Album.getIndex()) {
                return checkAccess(isFull, newResourceLevel);
            }
            return true;
        }
        return true;
    }

    /**
     * When FusionField.loginType is 2, access is granted only for full content or resource level
     * 0. Levels 1 and 2 show the no-login prompt before denying, and any other level is denied
     * with no prompt. Otherwise only the remaining organisation days count: above zero grants
     * access, and zero or less shows the expiry notice and denies. Example: loginType 2, isFull
     * false, level 3 returns false silently.
     */
    public boolean checkAccess(boolean isFull, int newResourceLevel) {
        if (FusionField.loginType == 2) {
            if (isFull || newResourceLevel == 0) {
                return true;
            } else {
                if (newResourceLevel == 1 || newResourceLevel == 2) {
                    FusionField.hasNoLogin(this, AppHelper.appContext.getString(R.string.no_login));
                }
                return false;
            }

        } else {
            if (FusionField.getORGRemaindays() > 0) {
                return true;
            } else {
                FusionField.showProductExpiredNotice(this);
                return false;
            }
        }
    }
    /**
     * 销毁loadingDialog
     */
    public void dismissLoadingDialog() {
        // A delay of 0 takes the immediate branch, which dismisses the dialog and clears the field
        // synchronously.
        dismissLoadingDialogDelayed(0);
    }

    /**
     * 延时dismissLoadingDialog
     */
    public void dismissLoadingDialogDelayed(int time) {

        // Nothing happens when no dialog exists. With a positive delay the dismissal is posted to
        // the calling thread's looper. The field is re-read in the callback because another
        // dismiss may already have cleared it, and it is nulled either way.
        if (loadingDialog != null) {
            if (time == 0) {
                loadingDialog.dismiss();
                loadingDialog = null;
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog = null;
                    }
                }, time);
            }
        }
    }

    /**
     * 是否允许灰色风格
     */
    protected boolean isGrayAllowed() {
        // Read once in onCreate. When this is true and FusionField.isGray() holds, the whole
        // window is desaturated through setViewGray.
        return true;
    }

    /**
     * 是否全屏
     */
    protected boolean isFullScreenMode() {
        return false;
    }

    /**
     * context是否存在
     */
    public boolean isContextAlive(Context context) {
        // Null gives false. An Activity counts as alive only while it is neither destroyed nor
        // finishing, and any other non-null Context is treated as alive.
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) return false;
            if (activity.isFinishing()) return false;
        }
        return true;
    }

    /**
     * An empty marker posted on the default EventBus by navigateTo when the target is the phone
     * login activity.
     */
    public static class LoginEvent {

    }

    /**
     * Reached through the network listener, which is attached only between onStart and onStop. It
     * does nothing by default.
     */
    protected void onNetworkStateChanged(NetworkType netWorkState) {

    }

    protected void onNetworkDisconnected() {

    }

    /**
     * onCreate calls this before ButterKnife.bind, so a subclass must attach its layout here for
     * bound fields to be found.
     */
    protected void setupContentView() {

    }

    /**
     * Uses commit, so the call must happen before the activity saves its instance state.
     */
    public void replaceFragment(@IdRes int containerViewId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerViewId, fragment);
        transaction.commit();
    }
    public void setLoadingMax(int max){

        if (loadingDialog != null) {
            loadingDialog.setMaxProgress(max);
        }
    }

    public void setLoadingProgress(int progress){

        if (loadingDialog != null) {
            loadingDialog.setProgress2(progress);
        }
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setLoadingText(int loadingText){

        if (loadingDialog != null) {
            loadingDialog.setMessage(getString(loadingText));
        }
    }

    /**
     * Cancelable, with no cancel listener, an empty message and the CIRCLE style.
     */
    public void showDefaultLoading() {
        showLoading(true, null);
    }

    public void showLoadingWithMessage(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        showLoadingWithStyle(message, cancelable, cancelListener, LoadingDialog.LoadingStyle.CIRCLE);
    }

    /**
     * Returns at once if the dialog is already showing. The style is applied only when a new
     * dialog is created. A dialog cancelled by the user keeps its field, so it is reused with its
     * first style and any earlier cancel listener, because a new listener is set only when the
     * dialog is cancelable and the listener is non-null.
     */
    public void showLoadingWithStyle(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener, LoadingDialog.LoadingStyle style) {
        if (loadingDialog != null && loadingDialog.isShowing()) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this).setStyle(style);
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(cancelable);
        if (cancelable && cancelListener != null) loadingDialog.setOnCancelListener(cancelListener);
        loadingDialog.show();
    }

    public void showLoading(boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        showLoadingWithMessage("", cancelable, onCancelListener);
    }

    /**
     * Null or empty messages are dropped. A non-null anchor gets a short Snackbar, and otherwise a
     * short Toast is shown on the application context.
     */
    public void showMessage(String message) {
        if (TextUtils.isEmpty(message)) return;
        if (getSnackbarAnchor() != null) {
            Snackbar.make(getSnackbarAnchor(), message, Snackbar.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分发绑定业务Intent
     */
    protected abstract void handleIntentExtras(Bundle bundle);

    /**
     * Created lazily by addSubscription, then unsubscribed and nulled by clearSubscriptions in
     * onStop, so subscriptions added later start a fresh group.
     */
    public CompositeSubscription subscriptions;

    public void clearSubscriptions() {
        if (null != subscriptions) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    /**
     * The gray filter goes on the decor view before any content exists, so it covers everything
     * added later. Metrics are read before setupContentView so subclasses can use them there.
     * Binding must follow setupContentView, and handleIntentExtras runs before initView so views
     * can be set up from the extras; it is skipped when the intent has no extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (isGrayAllowed()) {
            if (FusionField.isGray()) {
                setViewGray(getWindow().getDecorView());
            }
        }
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenDensity = metric.density;
        screenHeight = metric.heightPixels;
        screenWidth = metric.widthPixels;
        setupContentView();
        ButterKnife.bind(this);
        //获取上下文
        context = this;
        //获取类名
        className = this.getClass().getSimpleName();

        ActivityStack.getInstance().push(this);

        networkListener = new NetworkStateListener() {
            @Override
            public void onConnected(NetworkType netWorkState) {
                BaseActivity.this.onNetworkStateChanged(netWorkState);
            }

            @Override
            public void onDisconnected() {
                BaseActivity.this.onNetworkDisconnected();
            }
        };

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            handleIntentExtras(extras);
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the ActivityStack push made in onCreate and detaches the network listener.
        ActivityStack.getInstance().removeActivity(this);
        if (networkListener != null) {
            NetworkStateReceiver.removeListener(networkListener);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so later getIntent calls return the new one. Its
        // extras then go through the same handleIntentExtras path as in onCreate, and
        // onNewIntentHandled runs even when there are no extras.
        setIntent(intent);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            handleIntentExtras(b);
        }
        onNewIntentHandled();
    }

    protected void onNewIntentHandled() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is attached on each start and detached in onStop, so the network hooks fire
        // only while the activity is started.
        NetworkStateReceiver.addListener(networkListener);
        NetworkStateReceiver.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground dismisses any loading dialog at once and unsubscribes every Rx
        // subscription still held, so work started earlier cannot deliver results after onStop.
        dismissLoadingDialog();
        NetworkStateReceiver.removeListener(networkListener);
        clearSubscriptions();
    }

    public void addSubscription(Subscription s) {
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(s);
    }

    protected void overridePageTransition() {
        // Does nothing unless isTransitionEnabled is true. Each TransitionType maps to one
        // enter/exit animation pair. Because overridePendingTransition affects only the pending
        // transition, subclasses must call this right after startActivity or finish.
        if (isTransitionEnabled()) {
            switch (getTransitionType()) {
                case LEFT:
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                case RIGHT:
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    break;
                case TOP:
                    overridePendingTransition(R.anim.top_in, R.anim.top_out);
                    break;
                case BOTTOM:
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                    break;
                case SCALE:
                    overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                    break;
                case FADE:
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;
            }
        }

    }


    public void setViewGray(View view) {
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // A saturation of 0 makes the matrix a grayscale conversion. Attaching it as the paint of
        // a hardware layer makes the view and all its descendants render through the filter.
        cm.setSaturation(0);
        ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(cmcf);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public void navigateTo(Class<?> cls) {
        // The class name is compared, ignoring case, with the fully qualified phone-login activity
        // name. On a match a LoginEvent is posted before the activity is started.
        if (cls.getName().equalsIgnoreCase("com.raldavan.activity.LoginActivityByPhone")) {
            EventBus.getDefault().post(new LoginEvent());
        }
        startActivity(new Intent(this, cls));
    }

    public void navigateWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void navigateForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void navigateForResultWithBundle(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // As in navigateWithBundle, a null bundle adds no extras, and the result returns with the
        // given requestCode.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
