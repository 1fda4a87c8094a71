/*
 * Runs a press-and-hold voice search screen. Pressing the animated voice view starts cloud speech
 * recognition once the record-audio permission is held, and the recognized text builds up in the
 * result view until release ends recording. The voice view's touch listener handles only the
 * press, while the activity's onTouchEvent handles moves and the release; both share the listening
 * and inCancelArea flags with the recognizer callbacks. Releasing inside the cancel region
 * discards the utterance, and a final result outside it is passed to SearchV5Activity as the query
 * before this screen finishes.
 */
package com.raldavan.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.airbnb.lottie.LottieAnimationView;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.dialog.CaptchaTipDialog;

/**
 * 语音搜索页面
 */
public class SearchV5VoiceActivity extends BaseNavActivity {

    @BindView(R.id.tv_search_result)
    TextView  resultView;
    @BindView(R.id.tv_des1)
    TextView  des1View;
    @BindView(R.id.tv_des2)
    TextView  des2View;
    @BindView(R.id.v_delete_waring)
    View      cancelWaringView;
    @BindView(R.id.tv_delete_des)
    TextView  cancelDesView;
    @BindView(R.id.lot_voice)
    LottieAnimationView searchView;

    /**
     * True from a permitted press until release or a recognizer error; onTouchEvent ignores moves
     * and releases while it is false, so a press refused for lack of permission changes nothing on
     * drag.
     */
    private boolean listening = false;
    private SpeechRecognizer speechRecognizer;
    /**
     * Updated on each move while listening and not reset on release, so a final result or error
     * that arrives after the finger was lifted inside the cancel region is dropped.
     */
    private boolean inCancelArea=false;
    /**
     * Null until the runnable posted in initView has run.
     */
    private Region  cancelRegion;

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_voice;
    }

    /**
     * No extras are read.
     */
    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    @Override
    protected void initView() {
        setTitleText(AppHelper.appContext.getString(R.string.str_search_by_voice));
        // Must come before the touch listener is attached, because the press handler calls
        // startListening on speechRecognizer.
        initRecognizer();
        // Posted so it runs after layout; before that the view's bounds are all zero. The region
        // uses the view's bounds in the window, as onTouchEvent's touch points are.
        cancelWaringView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                cancelWaringView.getLocationInWindow(location);
                cancelRegion = new Region(location[0],
                                          location[1],
                                          location[0] + cancelWaringView.getWidth(),
                                          location[1] + cancelWaringView.getHeight());
            }
        });

        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
                        // Without the permission a dialog is shown instead and nothing starts;
                        // after granting, the user has to press again.
                        if (!checkRecordPermission()) {
                            return false;
                        }
                        listening = true;
                        speechRecognizer.startListening(recognizerListener);
                        des1View.setVisibility(View.GONE);
                        resultView.setVisibility(View.VISIBLE);
                        // Cleared because onResult appends each result to whatever text is already
                        // shown.
                        resultView.setText("");
                        searchView.playAnimation();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the gesture unconsumed here, so its moves and release can
                // reach the activity's onTouchEvent, which handles them.
                return false;
            }
        });
    }


    /**
     * init recognizer
     */
    public void initRecognizer() {
        // 初始化讯飞语音服务
        SpeechUtility.createUtility(getApplicationContext(), SpeechConstant.APPID + "=YOUR_APP_ID");

        // Any nonzero init code is shown to the user as a message, and the recognizer is
        // configured either way.
        speechRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int i) {
                if (i != 0) {
                    showMessage("error：" + i);
                }
            }
        });
        // 设置参数
        speechRecognizer.setParameter(SpeechConstant.CLOUD_GRAMMAR, null);
        speechRecognizer.setParameter(SpeechConstant.SUBJECT, null);
        // 设置返回类型为普通文本
        speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "plain");
        // 设置云端识别
        speechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        //设置语言中文
        speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置口音为普通话
        speechRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        //  设置语音前端点:静音超时时间
        speechRecognizer.setParameter(SpeechConstant.VAD_BOS, "5000");
        // 设置语音后端点:后端点静音检测时间
        speechRecognizer.setParameter(SpeechConstant.VAD_EOS, "1800");
        // 设置标点符号
        speechRecognizer.setParameter(SpeechConstant.ASR_PTT, "0");
        // 设置数字显示形式
        speechRecognizer.setParameter(SpeechConstant.NUNUM, "0");
    }

    /**
     * RecognizerListener
     */
    private final RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isFinal) {
            // Each result is trimmed and joined to the trimmed text already shown, with no
            // separator: "hello" followed by a result " world " shows "helloworld".
            resultView.setText(resultView.getText().toString().trim() + recognizerResult.getResultString().trim());
            // Only the final result can trigger navigation, and only when the finger was not in
            // the cancel region at that moment.
            if (isFinal&&!inCancelArea) {
                // After 500 ms the whole accumulated text, not just this result, becomes the
                // search query; finish then closes this screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String search = resultView.getText().toString().trim();
                        navigateWithBundle(SearchV5Activity.class, SearchV5Activity.createArguments(search));
                        finish();
                    }
                }, 500);

            }
        }

        @Override
        public void onError(SpeechError speechError) {
            // Errors that arrive after the user moved into the cancel region are not reported;
            // otherwise the screen returns to its idle state, as on a normal release.
            if(!inCancelArea) {
                des1View.setVisibility(View.VISIBLE);
                showMessage(speechError.getPlainDescription(true));
                searchView.setProgress(0);
                searchView.cancelAnimation();
                des2View.setVisibility(View.GONE);
                listening = false;
                speechRecognizer.stopListening();
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    private boolean checkRecordPermission() {
        // Returns true at once when RECORD_AUDIO is already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            CaptchaTipDialog dialog = new CaptchaTipDialog(this, "权限申请",
                    "正在向您申请录音权限，以保证语音识别功能正常使用",
                    "稍后", "好的");
            dialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {

                @Override
                public void commit() {
                    // The outcome arrives in onRequestPermissionsResult under this request code.
                    ActivityCompat.requestPermissions(SearchV5VoiceActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                }
            });
            dialog.show();
            // False tells the press handler not to start listening; declining the dialog simply
            // leaves the permission ungranted.
            return false;
        }
        return true;
    }

    public static final int REQUEST_RECORD_AUDIO = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 录音权限申请结果
        if (requestCode == REQUEST_RECORD_AUDIO) {
            // An empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showMessage(AppHelper.appContext.getString(R.string.str_permission_audio_success));
            } else {
                // After a denial, false here means the system will no longer show its own prompt,
                // so a dialog offers the app's settings page instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(SearchV5VoiceActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    //用户选择了拒绝并且不再提示，我们可以提示用户到设置页面手动打开录音权限
                    CaptchaTipDialog settingsDialog = new CaptchaTipDialog(SearchV5VoiceActivity.this, AppHelper.appContext.getString(R.string.str_permission_audio),
                                         AppHelper.appContext.getString(R.string.str_permission_audio_content),
                                         AppHelper.appContext.getString(R.string.btn_text_cancel),
                                         AppHelper.appContext.getString(R.string.app_join));
                    settingsDialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {

                                @Override
                                public void commit() {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The package URI selects this app's details page in system
                                    // settings.
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            });
                    settingsDialog.show();
                }
                // Shown on every denial, whether or not the settings dialog was opened.
                showMessage(AppHelper.appContext.getString(R.string.str_permission_audio_fail));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (listening) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Each move re-evaluates the position: inside the region the live text is
                    // hidden and the cancel warning shown, and moving back out restores them.
                    if (cancelRegion.contains(x, y)) {
                        inCancelArea=true;
                        cancelWaringView.setVisibility(View.VISIBLE);
                        cancelDesView.setVisibility(View.VISIBLE);
                        des2View.setVisibility(View.GONE);
                        resultView.setVisibility(View.GONE);
                    } else {
                        inCancelArea=false;
                        cancelWaringView.setVisibility(View.INVISIBLE);
                        cancelDesView.setVisibility(View.INVISIBLE);
                        des2View.setVisibility(View.VISIBLE);
                        resultView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listening) {
                    searchView.setProgress(0);
                    searchView.cancelAnimation();
                    listening = false;
                    // Stopping ends recording; the recognizer can still deliver its final result
                    // through onResult afterwards, where inCancelArea decides whether it
                    // navigates.
                    speechRecognizer.stopListening();
                    // A release in the cancel region discards the text and restores the idle hint;
                    // otherwise the text stays visible until the final result navigates.
                    if(inCancelArea){
                        des1View.setVisibility(View.VISIBLE);
                        resultView.setVisibility(View.GONE);
                        resultView.setText("");
                    }
                    else {
                        des1View.setVisibility(View.GONE);
                        resultView.setVisibility(View.VISIBLE);
                    }
                    des2View.setVisibility(View.GONE);
                    cancelWaringView.setVisibility(View.INVISIBLE);
                    cancelDesView.setVisibility(View.INVISIBLE);
                }
                break;
        }
        // The release is handled but still passed to the base class, whose result is returned.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer's session, which holds this activity.
        speechRecognizer.destroy();
        super.onDestroy();
    }
}
