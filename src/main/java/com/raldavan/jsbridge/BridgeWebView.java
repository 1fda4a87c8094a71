/*
 * A WebView that configures its settings, cookies, web client, chrome client and an optional
 * horizontal progress bar while it is being constructed. Chrome-client events such as titles, file
 * choosers and JS dialogs pass through private delegate methods to the WebViewCallback set by
 * setDataCallBack. Page lifecycle events go to the BridgeWebViewClient, whose listener
 * setStatusCallBack replaces. goBack chains two asynchronous scripts through handleCanGoBack and
 * navigateBackUrl to pick router back navigation, plain history, or finishing the host Activity.
 * loadUrl resolves each URL and may set a token cookie first, and release destroys the view for
 * good.
 */
package com.raldavan.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import cn.com.teldadex.R;

import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.config.FusionField;
import com.raldavan.widget.WebSwipeRefreshLayout;

import network.NetworkUtils2;

@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView {
    private WebViewCallback dataCallback;
    private BridgeWebViewClient webClient;
    private WebSwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;

    public BridgeWebView(Context context, AttributeSet attrs) {
        // The WebView is built on the application context. The caller's context is kept in the
        // context field so handleCanGoBack can still reach the hosting Activity.
        super(context.getApplicationContext(), attrs);
        this.context = context;
        initSettings(context.getApplicationContext(), attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        this.context = context;
        initSettings(context.getApplicationContext(), attrs);
    }

    public BridgeWebView(Context context) {
        super(context.getApplicationContext());
        this.context = context;
        initSettings(context.getApplicationContext(), null);

    }

    /**
     * The caller's own context, read only when looking for the Activity to finish; release sets it
     * to null.
     */
    private Context context;

    private void addProgressBar() {
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // A width of -1 is MATCH_PARENT and the height is 8 pixels; onProgressChanged later drives
        // the bar's visibility and value.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 8);
        progressBar.setLayoutParams(layoutParams);
        Drawable d = getContext().getResources().getDrawable(R.drawable.web_progress_bar_states);
        progressBar.setProgressDrawable(d);
        addView(progressBar);
    }
    /**
     * When false, onTouchEvent returns false before any scroll nudge or WebView handling; it is
     * set through setEnabledTouch.
     */
    private boolean touchEnabled = true;
    /**
     * 初始设置
     */
    private void initSettings(Context context, AttributeSet attrs) {
        boolean isAddProgress = true;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BridgeWebView);
            // Reads the first attribute of the BridgeWebView styleable, defaulting to true, so a
            // view created without attributes always gets the progress bar.
            isAddProgress = ta.getBoolean(0, true);
            ta.recycle();
        }
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setBlockNetworkImage(false);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        // The cache mode is fixed once, from connectivity at construction: online uses normal
        // caching, offline prefers cached content.
        if (NetworkUtils2.isConnected(context.getApplicationContext())) {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        getSettings().setDomStorageEnabled(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setAllowContentAccess(true);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setDefaultTextEncodingName("UTF-8");
        getSettings().setTextZoom(100);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getSettings().setSafeBrowsingEnabled(false);
        }
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(this, true);
        cookieManager.flush();

        // getBridgeClient stores the client in webClient, which setStatusCallBack later needs.
        setWebViewClient(getBridgeClient());
        setWebChromeClient(new BridgeChromeClient());
        if (isAddProgress) {
            addProgressBar();
        }
    }

    private void navigateBackUrl(String url) {
        // evaluateJavascript delivers a JSON value, so a string arrives in quotes: "abc" with its
        // quotes becomes abc and is loaded through the overridden loadUrl. An unquoted result such
        // as null becomes empty and falls back to the WebView's own history.
        url = url.startsWith("\"") && url.endsWith("\"") ? url.substring(1, url.length() - 1) : "";
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        } else {
            super.goBack();
        }
    }

    private void handleCanGoBack(String value) {
        // The value is the JSON text of the first script's result, so only true parses as true.
        // False means router state exists but its back entry is missing, equals the current entry,
        // or is '/', and in that case the Activity is finished.
        if (Boolean.parseBoolean(value)) {
            // Replaces the current router path inside href with the back path, which yields the
            // full URL of the previous route.
            evaluateJavascript("javascript:(function() {return window.location.href.replace(window.history.state.current, window.history.state.back);})()"
                    , this::navigateBackUrl);
        } else {
            Activity act = getActivityFromContext(context);
            if (act != null) {
                act.finish();
            }
        }
    }

    /**
     * Back navigation is asynchronous: this returns at once, and handleCanGoBack later runs a
     * second script or finishes the Activity.
     */
    @Override
    public void goBack() {
        // A page without router state (an ordinary site) goes on to the next script, which then
        // yields no URL, so the web view's own history is used.
        evaluateJavascript("javascript:(function() {var state = window.history.state;return !state || state.current != state.back && state.back && state.back != '/';})()"
                , this::handleCanGoBack);
    }


    /**
     * 根据context 获取 activity
     */
    public static Activity getActivityFromContext(Context cont) {
        // Unwraps ContextWrapper layers through getBaseContext until an Activity appears. A null
        // context, or a chain with no Activity in it (such as the application context), returns
        // null.
        if (null != cont) {
            while (cont instanceof ContextWrapper) {
                if (cont instanceof Activity) {
                    return (Activity) cont;
                }
                cont = ((ContextWrapper) cont).getBaseContext();
            }
        }
        return null;
    }

    /**
     * Creates the client once and reuses it after that; it is protected so subclasses can supply
     * another client.
     */
    protected BridgeWebViewClient getBridgeClient() {
        if (webClient == null) {
            webClient = new BridgeWebViewClient();
        }
        return webClient;
    }

    /**
     * Forwards chrome events to the outer view's delegate methods. When no dataCallback is set,
     * the JS dialog hooks return false.
     */
    public class BridgeChromeClient extends WebChromeClient {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Only the first accepted MIME type is forwarded. Returning true claims the request,
            // so the handler of onFileChooser must complete filePathCallback.
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            delegateFileChooser(filePathCallback, acceptTypes[0]);
            return true;
        }

        public void openFileChooser(ValueCallback<?> uploadMsg, String acceptType) {
            delegateFileChooser(uploadMsg, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            delegateFileChooser(uploadMsg, acceptType);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return false;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return delegateJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return delegateJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return delegateJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                // At 100 the bar is hidden. Any lower value shows a hidden bar again and updates
                // it, so each new load makes the bar reappear.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            onGetTitle(title);
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // Every web permission request, such as camera or microphone access, is denied.
            request.deny();
        }
    }

    /**
     * Public, so callers can also push a title to the data callback; it does nothing when no
     * callback is set.
     */
    public void onGetTitle(String title) {
        if (dataCallback != null) {
            dataCallback.onTitleReceived(title);
        }
    }


    /**
     * @param callback:    receives the chosen files
     * @param acceptTypes: accept type for upload
     */
    private void delegateFileChooser(ValueCallback<?> callback, String acceptTypes) {
        if (dataCallback != null) {
            dataCallback.onFileChooser(callback, acceptTypes);
        }
    }

    /**
     * 将 JS alert 交给 dataCallback 处理。
     *
     * @return true when consumed
     */
    private boolean delegateJsAlert(WebView view, String url, String message, JsResult result) {
        if (dataCallback != null) {
            return dataCallback.onJsAlert(view, url, message, result);
        }
        return false;
    }

    private boolean delegateJsConfirm(WebView view, String url, String message, JsResult result) {
        if (dataCallback != null) {
            return dataCallback.onJsConfirm(view, url, message, result);
        }
        return false;
    }

    private boolean delegateJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (dataCallback != null) {
            // defaultValue is dropped because WebViewCallback.onJsPrompt has no parameter for it.
            return dataCallback.onJsPrompt(view, url, message, result);
        }
        return false;
    }

    @Override
    public void loadUrl(String url) {
        // The URL is resolved first, so the log, the cookie and the load itself all use the final
        // URL; navigateBackUrl also passes through this override.
        url = RetrofitManager.resolve(url);
        Log.e("loadUrl", url);
        // Only for person logins: a userTokenBK cookie carrying the user token as JSON is set for
        // this URL and flushed before super.loadUrl runs.
        if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String tokend = "userTokenBK={\"token\":\"" + FusionField.getUserToken() + "\"};";
            String domain = "Domain=.reader.example;Path=/;";
            long cookieTime = System.currentTimeMillis() / 1000;
            String cookieAlive = "Expire=" + cookieTime + "2592000";
            final String cookie = tokend + domain + cookieAlive;
            cookieManager.setCookie(url, cookie);
            cookieManager.flush();
        }
        super.loadUrl(url);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int scrollY = getScrollY();
        if (swipeRefreshLayout != null) {
            // Pull-to-refresh is allowed only while the page sits at the very top.
            swipeRefreshLayout.setEnabled(scrollY == 0);
        }
    }

    public void setEnabledTouch(boolean touch) {
        this.touchEnabled = touch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            // 触摸禁用时直接阻断
            return false;
        }
        // A touch-down at the top first scrolls the page to y 1, before the WebView handles the
        // event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getScrollY() <= 0) {
            scrollTo(0, 1);
        }
        return super.onTouchEvent(ev);
    }

    public void setStatusCallBack(JsEventListener listener) {
        // The constructor creates the client through getBridgeClient, so this replaces that
        // client's listener.
        if (webClient != null) {
            webClient.setPageStatusListener(listener);
        }
    }


    public void setDataCallBack(WebViewCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /**
     * Teardown runs in order: detach both JS interfaces by name, blank the page, clear history,
     * remove the view from its parent, drop the context, then destroy. The view must still have a
     * ViewGroup parent, because getParent is cast and used without a check. Nothing may call the
     * view afterwards.
     */
    public void release() {
        removeJavascriptInterface("nativeApp");
        removeJavascriptInterface("NativeAppBridge");
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        clearHistory();
        ((ViewGroup) this.getParent()).removeView(this);
        context = null;
        destroy();
    }

    public void setSwipeRefreshLayout(WebSwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
