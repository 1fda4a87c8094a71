/*
 * Shows a web page for a library category inside a BridgeWebView, with pull-to-refresh and an
 * error panel. initViews sets up the WebView, its listeners and a JsBridgeHandler, then loads a
 * URL built from the library type and the instance id. Page callbacks switch between the error
 * panel and the WebView, using pageLoaded to remember that an error was reported since the last
 * loadUrl. Script on the page reaches native code through send.
 */
package com.raldavan.voice.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.raldavan.api.ApiUrls;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseLoadingFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.jsbridge.BridgeWebView;
import com.raldavan.jsbridge.JsBridgeHandler;
import com.raldavan.jsbridge.JsEventListener;
import com.raldavan.jsbridge.JsEventUtil;
import com.raldavan.model.instance.LibraryListModel;
import com.raldavan.utils.StringUtils;
import com.raldavan.widget.WebSwipeRefreshLayout;

import network.NetworkUtils2;

public class VoiceWebFragment extends BaseLoadingFragment {

    /**
     * Read by buildUrl, which switches on its type without a null check, so it must be supplied
     * through newInstance.
     */
    private LibraryListModel libraryModel;
    private JsBridgeHandler bridge;
    /**
     * Set to false by loadUrl and to true by onPageError. When true, it stops onPageFinished from
     * hiding the error panel.
     */
    private boolean pageLoaded;

    @BindView(R.id.ll_neterror_container)
    LinearLayout errorLl;
    @BindView(R.id.btn_net_error)
    Button errorBtn;
    @BindView(R.id.iv_empty)
    ImageView errorImgIv;
    @BindView(R.id.webView_bridgewebview)
    BridgeWebView mWebView;
    @BindView(R.id.webview_swiperefresh)
    WebSwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // Setup always runs. Offline, the error view is shown and nothing is loaded.
        initWebView();
        setListeners();
        initBridge();
        if (!NetworkUtils2.isConnected(getActivity())){
            showErrorView(true);
        }else {
            errorImgIv.setImageResource(R.drawable.empty_no_net);

            loadUrl();
        }
    }

    @Override
    protected void initArguments(Bundle bundle) {
        // The key matches the one written by newInstance.
        libraryModel = bundle.getParcelable("type_libModel");
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    public static VoiceWebFragment newInstance(LibraryListModel libraryModel){
        VoiceWebFragment fragment = new VoiceWebFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("type_libModel", libraryModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registers this fragment under two JavaScript names, so page script can call send through
     * either one. The status callbacks drive the error panel and the refresh spinner.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initWebView() {
        mWebView.setSwipeRefreshLayout(mSwipeRefreshLayout);
        mWebView.addJavascriptInterface(this, "nativeApp");
        mWebView.addJavascriptInterface(this, "NativeAppBridge");

        mWebView.setStatusCallBack(new JsEventListener() {
            @Override
            public void onPageError(int errorType) {
                showErrorView(true);
                // Marks the load as failed, so the onPageFinished that follows keeps the WebView
                // hidden.
                pageLoaded = true;
            }

            @Override
            public void onPageStarted() {
                mSwipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onPageFinished() {
                // Turns loading of network images back on once the page has finished.
                mWebView.getSettings().setBlockNetworkImage(false);
                if (!pageLoaded) {
                    showErrorView(false);
                }
                // 即便加载页面失败，这里也关闭进度条显示
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 2000);
            }

            @Override
            public void onUrlLoading(String url) {
                JsEventUtil.notifyListener(this, url);
            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Back presses step through the WebView's history first. Returning false when
                // there is no history lets the key go on to the default handling.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN
                        && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });
    }

    private void initBridge() {
        bridge = new JsBridgeHandler((BaseActivity) getActivity());
        bridge.setWebView(mWebView);
    }

    /**
     * Maps the library type code to a path segment and combines it with the instance id through
     * ApiUrls.webPathUrl. A type without a case leaves model at its initial value.
     */
    private String buildUrl() {
        String url;
        String model = "";
        switch (libraryModel.getType()) {
            case 12:
                model = "magazine";
                break;
            case 18:
                model = "album";
                break;
            case 19:
                model = "zhubo";
                break;
            case 15:
                model = "radio";
                break;
            case 24:
                model = "column/book";
                break;
            case 17:
                model = "read";
                break;
        }

        int appInstanceId = FusionField.getBaseInstanceID();

        url = ApiUrls.webPathUrl(appInstanceId, model);

        return url;
    }

    private void loadUrl() {
        // Cleared before each load, so a page that loads without error can hide the panel.
        pageLoaded = false;

        String url = buildUrl();

        Log.e("TAG", "loadUrl=>" + url);

        // A URL that fails StringUtils.isUrl is not loaded, and the views stay as they are.
        if (StringUtils.isUrl(url)) {
            mWebView.loadUrl(url);
        }
    }

    public void setListeners() {
        errorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, retry only shows a toast. When online, it rebuilds and loads the
                // URL, which also resets pageLoaded.
                if (!NetworkUtils2.isConnected(getActivity())) {
                    showToast(AppHelper.appContext.getString(R.string.net_error));
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    loadUrl();
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils2.isConnected(getActivity())) {
                    showToast(AppHelper.appContext.getString(R.string.net_error));
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // Reloads whatever page the WebView currently shows, without rebuilding the
                    // URL.
                    mWebView.reload();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers the case where the view field is null when the fragment is
        // destroyed.
        if (mWebView != null) {
            mWebView.release();
        }
    }

    /**
     * WebView calls this on its JavaScript thread, not the main thread, so it only hands the
     * message to the bridge. It is reachable only once a page has loaded, after initBridge has run.
     */
    @JavascriptInterface
    public void send(String action) {
        bridge.handleMessageOnUi(action);
    }

    /**
     * Shows either the error panel or the WebView, never both at once.
     */
    private void showErrorView(boolean isShow) {
        if (isShow) {
            errorLl.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        } else {
            errorLl.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }
}
