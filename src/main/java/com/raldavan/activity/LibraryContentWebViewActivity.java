/*
 * Shows a web page inside the app and lets its JavaScript call back into native code.
 * handleIntentExtras takes the page address from the intent, then initView finds the
 * BridgeWebView, loads the page if the network is up, adds a touch listener and creates the
 * JsBridgeHandler. Page scripts reach send, which passes each message to that handler. File
 * uploads go through shared state: onFileChooser stores the page's callback, openFileChooser
 * starts a system picker, and onActivityResult returns the picked URIs and clears the callback.
 */
package com.raldavan.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import cn.com.teldadex.R;

import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.jsbridge.BridgeWebView;
import com.raldavan.jsbridge.DefaultJsDialogs;
import com.raldavan.jsbridge.JsBridgeHandler;
import com.raldavan.jsbridge.WebViewCallback;
import com.raldavan.task.TaskReporter;
import com.raldavan.utils.AppLog;
import com.umeng.analytics.MobclickAgent;

import network.NetworkUtils2;

public final class LibraryContentWebViewActivity extends BaseNavActivity {

    /**
     * Key of the intent extra that handleIntentExtras reads into url, the page that initWebView
     * loads.
     */
    public static final String libraryUrlKey = "library_url";
    public static final String libraryModelKey = "library_model";

    BridgeWebView webView;

    private String url;

    /**
     * Request code that links the picker result in onActivityResult back to openFileChooser.
     */
    private static final int fileChooserRequestCode = 10000;

    /**
     * Set by onFileChooser and used once in onActivityResult, which then clears it so the same
     * result is not delivered twice; acceptType sets the MIME filter in openFileChooser.
     */
    private ValueCallback filePathCallback;
    private String acceptType;

    private void setupTouchListener() {
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float y = event.getY();
                // Each press restarts the reading timer in FusionField.reader_time, and a page at
                // the top (scrollY 0 or less) is moved down by one pixel.
                if (action == MotionEvent.ACTION_DOWN) {
                    // 手指开始点击屏幕的时候，开始计时
                    FusionField.reader_time = System.currentTimeMillis();
                    if (webView.getScrollY() <= 0)
                        webView.scrollTo(0, 1);
                }
                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // handles taps as usual.
                return false;
            }
        });
    }

    private void initWebView() {
        webView = (BridgeWebView) findViewById(R.id.about_webView);
        // The same object is exposed under two JavaScript names, so page scripts can reach send
        // through either nativeApp or NativeAppBridge.
        webView.addJavascriptInterface(this, "nativeApp");
        webView.addJavascriptInterface(this, "NativeAppBridge");
        webView.setDataCallBack(new WebViewCallback() {
            @Override
            public void onTitleReceived(String title) {
                setTitleText(title);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, JsPromptResult result) {
                // Prompt, confirm and alert dialogs all go to DefaultJsDialogs, and the returned
                // boolean tells the WebView whether the dialog was handled.
                return DefaultJsDialogs.handleJsPrompt(this, view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return DefaultJsDialogs.handleJsConfirm(this, view, url, message, result);
            }

            @Override
            public void onFileChooser(ValueCallback<?> filePathCallback, String acceptType) {
                // Saves the page's upload callback and accept type before opening the picker,
                // because the result only arrives later in onActivityResult.
                LibraryContentWebViewActivity.this.filePathCallback = filePathCallback;
                LibraryContentWebViewActivity.this.acceptType = acceptType;
                openFileChooser();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return DefaultJsDialogs.handleJsAlert(this, view, url, message, result);
            }
        });
        // url was filled in by handleIntentExtras; when offline, nothing is loaded and only the
        // network error message is shown.
        if (NetworkUtils2.isConnected(LibraryContentWebViewActivity.this)) {
            Log.e("TAG", url);
            webView.loadUrl(url);
        } else {
            showMessage(AppHelper.appContext.getString(R.string.net_error));
        }
    }

    JsBridgeHandler bridgeHelper;

    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (!TextUtils.isEmpty(acceptType)) {
            if (acceptType.contains("image")) {
                intent.setType("image/*");
            } else if (acceptType.contains("video")) {
                intent.setType("video/*");
            } else {
                intent.setType("*/*");
            }
        } else {
            intent.setType("*/*");
        }
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), fileChooserRequestCode);
    }

    private void initBridge() {
        bridgeHelper = new JsBridgeHandler(this);
        bridgeHelper.setWebView(webView);
    }

    @Override
    protected void initView() {
        initWebView();
        setupTouchListener();
        initBridge();
    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        url = extras.getString(libraryUrlKey);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with a different request code, or with no callback waiting, are ignored.
        if (requestCode == fileChooserRequestCode && filePathCallback != null) {
            // A cancelled pick or a missing intent leaves results null, and null is passed on to
            // the page.
            Uri[] results = null;
            if (resultCode == RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When the intent has both a clip list and a data string, the single data URI
                // replaces the list; for example, three clip items plus a data string give a
                // one-element array.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the page history first, and only a page with no history lets the key
        // reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(className);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(className);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start of the screen restarts the reading timer and reports an online-reading task.
        FusionField.reader_time = System.currentTimeMillis();
        TaskReporter.reportOnlineReading(this);
    }

    /**
     * Page JavaScript calls this under either registered name, and WebView runs such calls off the
     * UI thread; the raw message is logged and then passed to bridgeHelper.handleMessageOnUi.
     */
    @JavascriptInterface
    public void send(String data) {
        AppLog.logError("webview_value : " + data);
        bridgeHelper.handleMessageOnUi(data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_new;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }
}
