/*
 * Hosts one web page in a BridgeWebView, set up from a Bundle that holds a URL, a title, an inject
 * flag and a close-button flag. handleIntentExtras copies that Bundle into fields before initView
 * or onNewIntentHandled calls loadPage. loadPage routes the page's title, alert, confirm, prompt
 * and file-chooser callbacks to native dialogs and the system picker, drives a spinner from
 * page-load events and attaches a JsBridgeHandler. onActivityResult hands picker results back to
 * the stored ValueCallback, and otherwise reloads the page or reports a share result depending on
 * the request code. Back navigation steps through web history before it closes the activity.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.jsbridge.BridgeWebView;
import com.raldavan.jsbridge.JsBridgeHandler;
import com.raldavan.jsbridge.JsEventListener;
import com.raldavan.jsbridge.JsEventUtil;
import com.raldavan.jsbridge.WebViewCallback;
import com.raldavan.utils.AppLog;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;

import network.NetworkUtils2;

public class DefaultWebViewActivity  extends BaseNavActivity {
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mRefreshView;
    /**
     * Filled by handleIntentExtras; title stays null when the caller passed none, and that lets
     * the page's own title be shown.
     */
    private String title, url;
    /**
     * Boxed, so both stay null when no extras arrived; the checks use Boolean.TRUE.equals, so null
     * acts as false.
     */
    private Boolean inject;
    private Boolean closeBtn;
    //js-bridge
    private JsBridgeHandler bridgeHelper;

    /**
     * Pending WebView file-chooser callback, set in onFileChooser and answered then cleared in
     * onActivityResult; acceptType is the page's accept filter, kept next to it for
     * openFileChooser.
     */
    private ValueCallback filePathCallback;
    /**
     * Request code that onActivityResult matches to send picker results back to filePathCallback.
     */
    private static final int REQUEST_FILE_CHOOSER = 10000;
    private String acceptType;


    /**
     * Defaults are injection on, no close button and no title, so the title comes from the page.
     */
    public static Bundle buildArgs(String url) {
        return buildArgsWithInject(url, true);
    }

    public static Bundle buildArgsWithTitle(String url,String title) {
        return buildArgsFull(url, true,false,title);
    }

    /**
     * Every builder ends in buildArgsFull; for example buildArgsWithTitle(u, t) yields inject
     * true, closeBtn false and title t.
     */
    public static Bundle buildArgsWithInject(String url, boolean inject) {
        return buildArgsWithClose(url, inject,false);
    }

    public static Bundle buildArgsWithClose(String url, boolean inject, boolean closeBtn) {
        return buildArgsFull(url, inject, closeBtn, null);
    }

    /**
     * The keys written here must match the keys read in handleIntentExtras.
     */
    public static Bundle buildArgsFull(String url, boolean inject, boolean closeBtn, String title) {
        Bundle args = new Bundle();
        args.putString("webUrl", url);
        args.putString("title", title);
        args.putBoolean("inject", inject);
        args.putBoolean("closeBtn", closeBtn);
        return args;
    }

    /**
     * Runs from initView and again from onNewIntentHandled, so each call with a URL registers the
     * JS interfaces and callbacks again and builds a new JsBridgeHandler. The swipe gesture is
     * switched off; the layout serves only as a loading spinner driven by the status callbacks
     * below.
     */
    private void loadPage() {
        mRefreshView.setEnabled(false);
        if (Boolean.TRUE.equals(closeBtn)){
            setRightIcon(R.drawable.ic_close_svg);
        }
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }

        if (!TextUtils.isEmpty(url)) {
            if (Boolean.TRUE.equals(inject)) {
                // Exposes this activity to page scripts under two global names; scripts reach its
                // @JavascriptInterface methods, such as send.
                webView.addJavascriptInterface(DefaultWebViewActivity.this, "nativeApp");
                webView.addJavascriptInterface(DefaultWebViewActivity.this, "NativeAppBridge");
            }

            webView.setDataCallBack(new WebViewCallback() {
                @Override
                public void onTitleReceived(String title) {
                    // Checks the field, not the parameter that shadows it, so a title passed in by
                    // the caller wins over the page's own title.
                    if (TextUtils.isEmpty(DefaultWebViewActivity.this.title)) {
                        setTitleText(title);
                    }
                }

                // Returning true tells the WebView that the app shows the prompt itself;
                // touch-outside and back cannot dismiss the dialog, so the script waits until a
                // button confirms or cancels the result.
                @Override
                public boolean onJsPrompt(WebView view, String url, String message, final JsPromptResult result) {
                    CaptchaTipDialog dialog = new CaptchaTipDialog(DefaultWebViewActivity.this,
                            AppHelper.appContext.getString(R.string.str_tip),
                            message, AppHelper.appContext.getString(R.string.btn_text_cancel), AppHelper.appContext.getString(R.string.btn_text_confirm));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    dialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
                        @Override
                        public void commit() {
                            result.confirm();
                        }

                        @Override
                        public void dismiss() {
                            result.cancel();
                        }
                    });

                    dialog.show();

                    return true;
                }

                // Same blocking dialog as the prompt: the confirm button calls result.confirm()
                // and the cancel button calls result.cancel().
                @Override
                public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

                    CaptchaTipDialog dialog = new CaptchaTipDialog(DefaultWebViewActivity.this,
                            AppHelper.appContext.getString(R.string.str_tip),
                            message, AppHelper.appContext.getString(R.string.btn_text_cancel), AppHelper.appContext.getString(R.string.btn_text_confirm));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    dialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
                        @Override
                        public void commit() {
                            result.confirm();
                        }

                        @Override
                        public void dismiss() {
                            result.cancel();
                        }
                    });

                    dialog.show();

                    return true;
                }

                @Override
                public void onFileChooser(ValueCallback<?> valueCallback, String acceptType) {
                    // The callback and filter are stored before the picker opens, so
                    // onActivityResult can answer the page.
                    DefaultWebViewActivity.this.filePathCallback = valueCallback;
                    DefaultWebViewActivity.this.acceptType = acceptType;
                    openFileChooser();
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                    CaptchaTipDialog dialog;
                    // An alert whose text contains the str_no_instance resource string gets the
                    // single-button dialog; confirming it clears all cookies and closes the
                    // activity instead of returning to the page.
                    if (message != null && message.contains(AppHelper.appContext.getString(R.string.str_no_instance))) {
                        dialog = new CaptchaTipDialog(DefaultWebViewActivity.this,
                                AppHelper.appContext.getString(R.string.str_tip),
                                message, true);
                        dialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
                            @Override
                            public void commit() {
                                result.confirm();
                                CookieManager.getInstance().removeAllCookie();
                                CookieManager.getInstance().removeSessionCookie();
                                DefaultWebViewActivity.this.finish();
                            }
                        });
                    } else {
                        dialog = new CaptchaTipDialog(DefaultWebViewActivity.this,
                                AppHelper.appContext.getString(R.string.str_tip),
                                message, AppHelper.appContext.getString(R.string.btn_text_cancel), AppHelper.appContext.getString(R.string.btn_text_confirm));

                        dialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
                            @Override
                            public void commit() {
                                result.confirm();
                            }

                            @Override
                            public void dismiss() {
                                result.cancel();
                            }
                        });
                    }
                    // Applies to both branches, so every alert has to be answered through a
                    // button.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();

                    return true;
                }
            });

            // Started shows the spinner and finished or error hides it; the isRefreshing checks
            // skip calls that would change nothing.
            webView.setStatusCallBack(new JsEventListener() {
                @Override
                public void onPageError(int errorType) {
                    if (mRefreshView.isRefreshing()) {
                        mRefreshView.setRefreshing(false);
                    }
                }

                @Override
                public void onPageStarted() {
                    if (!mRefreshView.isRefreshing()) {
                        mRefreshView.setRefreshing(true);
                    }
                }

                @Override
                public void onPageFinished() {
                    if (mRefreshView.isRefreshing()) {
                        mRefreshView.setRefreshing(false);
                    }
                }

                @Override
                public void onUrlLoading(String url) {
                    JsEventUtil.notifyListener(this, url);
                }
            });

            // 设置js交互
            setupJsBridge(webView);

            // 判断网络状态
            if (NetworkUtils2.isConnected(this)) {
                // When offline, the URL is not loaded at all and only a message is shown; nothing
                // here tries again later.
                webView.loadUrl(url);
            } else {
                showMessage(AppHelper.appContext.getString(R.string.net_error));
            }
        } else {
            // With no URL, any spinner is stopped and a short toast is shown; no callbacks or
            // bridge are set up.
            if (mRefreshView.isRefreshing()) {
                mRefreshView.setRefreshing(false);
            }
            Toast.makeText(context,"访问地址不存在！",Toast.LENGTH_SHORT).show();
        }
    }

    private void openFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        if (TextUtils.isEmpty(acceptType)) {
            i.setType("*/*");
        } else {
            if (acceptType.contains("image")){
                i.setType("image/*");
            } else if (acceptType.contains("video")){
                i.setType("video/*");
            } else {
                i.setType("*/*");
            }
        }
        startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
    }

    /**
     * Replaces bridgeHelper, which send, notifyShareResult and onDestroy all use.
     */
    private void setupJsBridge(BridgeWebView webView) {
        bridgeHelper = new JsBridgeHandler(this);
        bridgeHelper.setWebView(webView);
    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        // Missing keys fall back to inject true and closeBtn false; with null extras the fields
        // keep the values they already had.
        if (extras != null) {
            url = extras.getString("webUrl");
            title = extras.getString("title");
            inject = extras.getBoolean("inject", true);
            closeBtn = extras.getBoolean("closeBtn", false);
        }
    }

    @Override
    protected void onNewIntentHandled() {
        loadPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_default_webview;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected void initView() {
        loadPage();
    }

    /**
     * Pushes a shareResult event with value "1" to the page; onActivityResult calls this for
     * request codes it does not route elsewhere.
     */
    public void notifyShareResult() {
        bridgeHelper.sendEventToWeb("shareResult", "1");
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // When the share SDK is initialized it sees every result first, before the request-code
        // routing below.
        super.onActivityResult(requestCode, resultCode, data);

        if (UMConfigure.isInit) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == REQUEST_FILE_CHOOSER) {
            // No chooser is pending, so there is nothing to answer.
            if (filePathCallback == null) {
                return;
            }

            // Stays null on cancel or missing data; passing null still answers the WebView, which
            // needs an answer before it will open another chooser.
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    // A multi-select returns a ClipData list, but when a single data string is
                    // also present it replaces that list; one picked image therefore yields an
                    // array of one Uri.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            results[i] = clipData.getItemAt(i).getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            filePathCallback.onReceiveValue(results);
            // Cleared so that the callback is answered only once.
            filePathCallback = null;
        } else if (requestCode == 10001){
            AppLog.logError("更新instance信息");
            if (webView!=null){
                webView.reload();
            }
        } else if (requestCode != 1) {
            // any other request is treated as a share callback
            notifyShareResult();
            AppLog.logError("Share心得的回调 def");
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history first and closes the activity only when there is none
        // left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView and detaches it from the bridge before the base teardown; the share
        // SDK is released after that.
        if (webView != null) {
            webView.release();
        }
        if (bridgeHelper != null) {
            bridgeHelper.setWebView(null);
        }
        super.onDestroy();

        if (UMConfigure.isInit) {
            UMShareAPI.get(this).release();
        }
    }

    /**
     * The optional close icon finishes the activity at once, skipping web history.
     */
    @Override
    public void onRightClicked() {
        finish();
    }

    //为 JS 提供的方法， JS 会通过该方法向客户端发送消息
    @JavascriptInterface
    public void send(String json) {
        // Page scripts call this through the injected names, and WebView runs such calls on a
        // background thread of its own rather than the main thread; the raw JSON goes straight to
        // the bridge.
        bridgeHelper.handleMessageOnUi(json);
    }

}
